/*
 * Removes a member from the organization and, on success, updates the view model's state in place
 * instead of reloading it. On failure, the error message is passed to mutationFailed.
 */
package organization.members.actions

import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.network.serialization.errorMessage
import com.dradalin.api.organizations.Organization
import com.dradalin.api.organizations.OrganizationMembership
import com.dradalin.api.organizations.removeMember
import com.dradalin.ui.organizationprofile.members.OrganizationMembersViewModel

internal class RemoveMemberAction(
  private val organization: Organization,
  private val memberId: String,
  private val viewModel: OrganizationMembersViewModel,
  private val membership: OrganizationMembership,
) {
  suspend operator fun invoke() {
    // On success, the total drops by one but never below zero, since 0 - 1 = -1 is coerced to 0.
    // Any earlier error message is also cleared.
    when (val result = organization.removeMember(memberId)) {
      is ClerkResult.Success ->
        viewModel._state.value =
          viewModel._state.value.copy(
            members = viewModel._state.value.members.filterNot { it.id == membership.id },
            totalMembers = (viewModel._state.value.totalMembers - 1).coerceAtLeast(0),
            errorMessage = null,
          )
      is ClerkResult.Failure -> viewModel.mutationFailed(result.errorMessage)
    }
  }
}
