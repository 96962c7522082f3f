/*
 * Forwards a plain call to the view model's retry so it can be invoked like a function.
 */
package organization.members.actions

import com.dradalin.ui.organizationprofile.members.OrganizationMembersViewModel

internal class RetryReference(private val viewModel: OrganizationMembersViewModel) {
  operator fun invoke() = viewModel.retry()
}
