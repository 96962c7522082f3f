/*
 * Wraps the view model's error-clearing call so callers can invoke it like a plain function.
 */
package organization.members.actions

import com.dradalin.ui.organizationprofile.members.OrganizationMembersViewModel

internal class ClearErrorReference(private val viewModel: OrganizationMembersViewModel) {
  operator fun invoke() = viewModel.clearError()
}
