/*
 * No-argument function object that triggers the view model's submitMemberSearch on each call.
 */
package organization.members.actions

import com.dradalin.ui.organizationprofile.members.OrganizationMembersViewModel

class SubmitMemberSearchRef(private val viewModel: OrganizationMembersViewModel) :
  () -> Unit {
  override fun invoke(): Unit = viewModel.submitMemberSearch()
}
