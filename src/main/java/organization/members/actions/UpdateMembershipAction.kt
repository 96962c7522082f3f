/*
 * Sends a role change for one membership in the given organization and writes the outcome into the
 * view model's state. Success swaps the returned membership in by id; failure passes the error
 * message to mutationFailed.
 */
package organization.members.actions

import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.network.serialization.errorMessage
import com.dradalin.api.organizations.OrganizationMembership
import com.dradalin.api.organizations.updateMembership
import com.dradalin.ui.organizationprofile.members.OrganizationMembersViewModel

class UpdateMembershipAction(
  private val membership: OrganizationMembership,
  private val organizationId: String,
  private val role: String,
  private val viewModel: OrganizationMembersViewModel,
) {
  suspend operator fun invoke() {
    when (val result = membership.updateMembership(organizationId, role)) {
      is ClerkResult.Success -> {
        // Swap the updated membership into the member list
        viewModel._state.value =
          viewModel.state.value.copy(
            members =
              viewModel.state.value.members.map {
                // Matching by id keeps list order and size; if no entry matches, the list is left
                // unchanged.
                if (it.id == membership.id) {
                  result.value
                } else {
                  it
                }
              }
          )
      }
      is ClerkResult.Failure -> viewModel.mutationFailed(result.errorMessage)
    }
  }
}
