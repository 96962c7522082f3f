/*
 * Revokes one invitation and, on success, removes it from the view model's invitation list by id
 * and decrements the count. On failure, the error message goes to mutationFailed.
 */
package organization.members.actions

import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.network.serialization.errorMessage
import com.dradalin.api.organizations.OrganizationInvitation
import com.dradalin.api.organizations.revoke
import com.dradalin.ui.organizationprofile.members.OrganizationMembersViewModel

internal class RevokeInvitationAction(
  private val invitation: OrganizationInvitation,
  private val viewModel: OrganizationMembersViewModel,
) {
  suspend operator fun invoke() {
    // The count is clamped, so a totalInvitations of 0 would become -1 and is coerced back to 0. A
    // successful revoke also clears errorMessage.
    when (val result = invitation.revoke()) {
      is ClerkResult.Success ->
        viewModel._state.value =
          viewModel._state.value.copy(
            invitations = viewModel._state.value.invitations.filterNot { it.id == invitation.id },
            totalInvitations = (viewModel._state.value.totalInvitations - 1).coerceAtLeast(0),
            errorMessage = null,
          )
      is ClerkResult.Failure -> viewModel.mutationFailed(result.errorMessage)
    }
  }
}
