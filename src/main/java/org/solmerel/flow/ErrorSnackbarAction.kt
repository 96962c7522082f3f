/*
 * Shows the current flow error in a snackbar, if there is one, and then clears it on the view
 * model.
 */
package org.solmerel.flow

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import com.dradalin.ui.organizationprofile.create.OrganizationCreateFlowState
import com.dradalin.ui.organizationprofile.create.OrganizationCreateFlowViewModel

internal suspend fun errorSnackbarAction(
  flowState: State<OrganizationCreateFlowState>,
  snackbarHostState: SnackbarHostState,
  viewModel: OrganizationCreateFlowViewModel,
) {
  flowState.value.error?.let {
    snackbarHostState.showSnackbar(it)
    // showSnackbar suspends until the snackbar is dismissed, so the error stays in state the whole
    // time it is on screen.
    viewModel.clearError()
  }
}
