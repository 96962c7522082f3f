/*
 * Reloads the member list with the loading indicator shown, suspending until the view model's load
 * returns.
 */
package organization.members.actions

import com.dradalin.ui.organizationprofile.members.OrganizationMembersViewModel

internal class MembersRefreshAction(private val viewModel: OrganizationMembersViewModel) {
  suspend operator fun invoke() = viewModel.loadMembers(showLoading = true)
}
