/*
 * Reloads the invitation list without showing the loading indicator, suspending until the view
 * model's load returns.
 */
package organization.members.actions

import com.dradalin.ui.organizationprofile.members.OrganizationMembersViewModel

internal class InvitationsReloadAction(private val viewModel: OrganizationMembersViewModel) {
  suspend operator fun invoke() = viewModel.loadInvitations(showLoading = false)
}
