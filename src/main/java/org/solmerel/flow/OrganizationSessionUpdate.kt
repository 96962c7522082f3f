/*
 * Stops loading and stores the given organization and session in the view model state. It runs as
 * a suspend block that ignores the scope it is given.
 */
package org.solmerel.flow

import com.dradalin.api.organizations.Organization
import com.dradalin.api.session.Session
import com.dradalin.ui.organizationprofile.create.OrganizationCreateFlowViewModel
import kotlinx.coroutines.CoroutineScope

internal class OrganizationSessionUpdate(
  private val viewModel: OrganizationCreateFlowViewModel,
  private val organization: Organization,
  private val session: Session,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // Copy keeps the error field as it was, so any earlier error stays in state.
    viewModel.state.value =
      viewModel.state.value.copy(
        isLoading = false,
        organization = organization,
        session = session,
      )
  }
}
