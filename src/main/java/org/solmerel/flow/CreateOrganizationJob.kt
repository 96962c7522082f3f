/*
 * Creates an organization from a name and slug. On success, the view model uploads the optional
 * logo and the organization it returns is made active for the session. On failure, the error
 * message goes into the view model state.
 */
package org.solmerel.flow

import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.network.serialization.errorMessage
import com.dradalin.api.organizations.Organization
import com.dradalin.ui.organizationprofile.create.OrganizationCreateFlowViewModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun createOrganizationJob(
  name: String,
  slug: String,
  viewModel: OrganizationCreateFlowViewModel,
  logoFile: File?,
  sessionId: String,
) {
  when (val result = Organization.create(name, slug)) {
    is ClerkResult.Success -> viewModel.uploadLogoIfNeeded(result.value, logoFile).let { updatedOrg ->
      viewModel.setActiveOrganization(sessionId, updatedOrg)
    }
    is ClerkResult.Failure -> withContext(Dispatchers.Main) {
      viewModel.state.value =
        viewModel.state.value.copy(
          isLoading = false,
          error = result.errorMessage,
        )
    }
  }
}
