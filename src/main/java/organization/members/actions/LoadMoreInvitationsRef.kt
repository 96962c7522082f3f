/*
 * Function object with no arguments that asks the view model to load more invitations.
 */
package organization.members.actions

import com.dradalin.ui.organizationprofile.members.OrganizationMembersViewModel

class LoadMoreInvitationsRef(private val viewModel: OrganizationMembersViewModel) :
  () -> Unit {
  override fun invoke(): Unit = viewModel.loadMoreInvitations()
}
