/*
 * No-argument function object forwarding each call to the view model's loadMoreRequests.
 */
package organization.members.actions

import com.dradalin.ui.organizationprofile.members.OrganizationMembersViewModel

class LoadMoreRequestsRef(private val viewModel: OrganizationMembersViewModel) : () -> Unit {
  override fun invoke(): Unit = viewModel.loadMoreRequests()
}
