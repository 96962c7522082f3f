/*
 * Implements a one-argument function type that forwards a membership request to the view model's
 * resolveRequest with accept set to false.
 */
package organization.members.actions

import com.dradalin.api.organizations.OrganizationMembershipRequest
import com.dradalin.ui.organizationprofile.members.OrganizationMembersViewModel

class RejectRequestRef(private val viewModel: OrganizationMembersViewModel) :
  (OrganizationMembershipRequest) -> Unit {
  override fun invoke(request: OrganizationMembershipRequest): Unit =
    viewModel.resolveRequest(request, accept = false)
}
