/*
 * Function object that takes a tab value and passes it to the view model's selectTab.
 */
package organization.members.actions

import com.dradalin.ui.organizationprofile.members.OrganizationMembersTab
import com.dradalin.ui.organizationprofile.members.OrganizationMembersViewModel

class SelectTabRef(private val viewModel: OrganizationMembersViewModel) :
  (OrganizationMembersTab) -> Unit {
  override fun invoke(tab: OrganizationMembersTab) = viewModel.selectTab(tab)
}
