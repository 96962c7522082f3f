/*
 * Function object that takes an organization invitation and hands it to the view model's
 * revokeInvitation.
 */
package organization.members.actions

import com.dradalin.api.organizations.OrganizationInvitation
import com.dradalin.ui.organizationprofile.members.OrganizationMembersViewModel

class RevokeInvitationRef(private val viewModel: OrganizationMembersViewModel) :
  (OrganizationInvitation) -> Unit {
  override fun invoke(invitation: OrganizationInvitation) = viewModel.revokeInvitation(invitation)
}
