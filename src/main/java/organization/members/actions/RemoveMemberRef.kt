/*
 * Function object that takes an organization membership and hands it to the view model's
 * removeMember.
 */
package organization.members.actions

import com.dradalin.api.organizations.OrganizationMembership
import com.dradalin.ui.organizationprofile.members.OrganizationMembersViewModel

class RemoveMemberRef(private val viewModel: OrganizationMembersViewModel) :
  (OrganizationMembership) -> Unit {
  override fun invoke(membership: OrganizationMembership) = viewModel.removeMember(membership)
}
