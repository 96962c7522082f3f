/*
 * No-argument function object forwarding each call to the view model's loadMoreMembers.
 */
package organization.members.actions

import com.dradalin.ui.organizationprofile.members.OrganizationMembersViewModel

class LoadMoreMembersRef(private val viewModel: OrganizationMembersViewModel) : () -> Unit {
  override fun invoke(): Unit = viewModel.loadMoreMembers()
}
