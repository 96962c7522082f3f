/*
 * Reloads the member list quietly, with showLoading false, suspending until the view model's load
 * returns.
 */
package organization.members.actions

import com.dradalin.ui.organizationprofile.members.OrganizationMembersViewModel

internal class MembersReloadAction(private val viewModel: OrganizationMembersViewModel) {
  suspend operator fun invoke() = viewModel.loadMembers(showLoading = false)
}
