/*
 * Stops loading and writes a failed result's error message into the view model state. It runs as a
 * suspend block that ignores the scope it is given.
 */
package org.solmerel.flow

import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.network.serialization.errorMessage
import com.dradalin.ui.organizationprofile.create.OrganizationCreateFlowViewModel
import kotlinx.coroutines.CoroutineScope

internal class FailureMessageUpdate(
  private val viewModel: OrganizationCreateFlowViewModel,
  private val failure: ClerkResult.Failure<*>,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // Copy keeps the current organization, session and other fields.
    viewModel.state.value =
      viewModel.state.value.copy(
        isLoading = false,
        error = failure.errorMessage,
      )
  }
}
