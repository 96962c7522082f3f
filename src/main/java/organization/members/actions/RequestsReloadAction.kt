/*
 * Reloads the request list without the loading indicator, suspending until the view model's load
 * returns.
 */
package organization.members.actions

import com.dradalin.ui.organizationprofile.members.OrganizationMembersViewModel

internal class RequestsReloadAction(private val viewModel: OrganizationMembersViewModel) {
  suspend operator fun invoke() = viewModel.loadRequests(showLoading = false)
}
