/*
 * Suspends for 300 milliseconds, then reloads the member list with the loading indicator shown, so
 * the calling coroutine stays suspended through both steps.
 */
package organization.members.actions

import com.dradalin.ui.organizationprofile.members.OrganizationMembersViewModel
import kotlinx.coroutines.delay

internal class DelayedMembersRefresh(private val viewModel: OrganizationMembersViewModel) {
  suspend operator fun invoke() {
    // Wait briefly before reloading the member list.
    delay(300)
    viewModel.loadMembers(showLoading = true)
  }
}
