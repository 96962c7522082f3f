/*
 * Loads the data behind each requested tab one after another and then clears the loading flag in
 * the view model's shared state.
 */
package organization.members.actions

import com.dradalin.api.organizations.OrganizationMembership
import com.dradalin.ui.organizationprofile.members.OrganizationMembersTab
import com.dradalin.ui.organizationprofile.members.OrganizationMembersViewModel

internal class MembersTabsLoader(
  private val membership: OrganizationMembership?,
  private val viewModel: OrganizationMembersViewModel,
  private val tabs: List<OrganizationMembersTab>,
) {
  suspend operator fun invoke() {
    // Roles load only when a membership exists and it can manage memberships; a null membership
    // skips them.
    if (membership?.canManageMemberships == true) viewModel.loadRoles()
    // Each list loads only if its tab is in tabs, and each load finishes before the next one
    // starts.
    if (OrganizationMembersTab.Members in tabs) viewModel.loadMembers(showLoading = true)
    if (OrganizationMembersTab.Invitations in tabs) viewModel.loadInvitations(showLoading = true)
    if (OrganizationMembersTab.Requests in tabs) viewModel.loadRequests(showLoading = true)
    // This runs after every load returns, so isLoading becomes false even when tabs is empty.
    viewModel._state.value = viewModel._state.value.copy(isLoading = false)
  }
}
