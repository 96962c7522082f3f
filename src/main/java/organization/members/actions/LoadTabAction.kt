/*
 * Bundles an organization, the caller's membership and one tab so that a single suspend call can
 * hand them all to the view model's load.
 */
package organization.members.actions

import com.dradalin.api.Clerk
import com.dradalin.api.organizations.Organization
import com.dradalin.api.organizations.OrganizationMembership
import com.dradalin.ui.organizationprofile.members.OrganizationMembersTab
import com.dradalin.ui.organizationprofile.members.OrganizationMembersViewModel

internal class LoadTabAction(
  private val viewModel: OrganizationMembersViewModel,
  private val organization: Organization,
  private val membership: OrganizationMembership,
  private val tab: OrganizationMembersTab,
) {
  suspend operator fun invoke() {
    // The domains flag is read from Clerk on each call rather than stored at construction, so
    // every invocation passes the current value.
    viewModel.load(
      organization,
      membership,
      Clerk.organizationDomainsIsEnabled,
      tab,
    )
  }
}
