/*
 * Two-argument function object that passes a membership and the new role string straight to the
 * view model's updateMemberRole.
 */
package organization.members.actions

import com.dradalin.api.organizations.OrganizationMembership
import com.dradalin.ui.organizationprofile.members.OrganizationMembersViewModel

class UpdateMemberRoleRef(private val viewModel: OrganizationMembersViewModel) :
  (OrganizationMembership, String) -> Unit {
  override fun invoke(membership: OrganizationMembership, role: String): Unit =
    viewModel.updateMemberRole(membership, role)
}
