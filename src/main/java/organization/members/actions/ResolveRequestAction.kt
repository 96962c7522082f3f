/*
 * Accepts or rejects one membership request through the API, as the accept flag picks, and writes
 * the outcome into the view model's state. Success removes the request by id and lowers the count;
 * failure passes the error message to mutationFailed and leaves state unchanged.
 */
package organization.members.actions

import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.network.serialization.errorMessage
import com.dradalin.api.organizations.OrganizationMembershipRequest
import com.dradalin.api.organizations.accept
import com.dradalin.api.organizations.reject
import com.dradalin.ui.organizationprofile.members.OrganizationMembersViewModel

class ResolveRequestAction(
  private val accept: Boolean,
  private val request: OrganizationMembershipRequest,
  private val viewModel: OrganizationMembersViewModel,
) {
  /**
   * Suspending, so callers must invoke it from a coroutine.
   */
  suspend operator fun invoke() {
    when (val result = if (accept) request.accept() else request.reject()) {
      is ClerkResult.Success -> {
        // Drop the handled request and decrement the pending count, never below zero
        viewModel._state.value =
          viewModel.state.value.copy(
            requests = viewModel.state.value.requests.filterNot { it.id == request.id },
            requestCount = (viewModel.state.value.requestCount - 1).coerceAtLeast(0),
          )
      }
      is ClerkResult.Failure -> viewModel.mutationFailed(result.errorMessage)
    }
  }
}
