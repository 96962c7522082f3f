/*
 * Confirmation page for leaving or deleting an organization. The enum names the three strings each
 * action needs. The view shows the question with the organization's name above a negative-style
 * button. The button runs the matching service call in a coroutine, shows any failure on the
 * page's snackbar and hands success to onDone.
 */
package com.dradalin.ui.organizationprofile.actions

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.network.serialization.errorMessage
import com.dradalin.api.organizations.Organization
import com.dradalin.api.organizations.OrganizationMembership
import com.dradalin.api.organizations.delete
import com.dradalin.api.organizations.leave
import com.dradalin.ui.R
import com.dradalin.ui.core.button.standard.ClerkButton
import com.dradalin.ui.core.button.standard.ClerkButtonConfiguration
import com.dradalin.ui.core.button.standard.ClerkButtonDefaults
import com.dradalin.ui.core.dimens.dp24
import com.dradalin.ui.organizationprofile.OrganizationProfilePage
import com.dradalin.ui.theme.ClerkMaterialTheme
import kotlinx.coroutines.launch

/** An action that ends the user's access to the organization, confirmed on its own page. */
enum class OrganizationProfileConfirmationAction(
  @StringRes internal val title: Int,
  @StringRes internal val question: Int,
  @StringRes internal val confirm: Int,
) {
  /**
   * Resource ids, in order: page title, question (formatted with the organization name) and
   * confirm button label.
   */
  LeaveOrganization(R.string.leave_organization, R.string.are_you_sure_you_want_to_leave_organization, R.string.leave),
  DeleteOrganization(R.string.delete_organization, R.string.are_you_sure_you_want_to_delete_organization, R.string.delete),
}

/**
 * Asks to confirm [action]; confirming calls the service (leave through the membership, delete the
 * organization) and then [onDone]; a failure shows its message.
 */
@Composable
internal fun OrganizationProfileActionConfirmationView(
  action: OrganizationProfileConfirmationAction,
  organization: Organization,
  membership: OrganizationMembership?,
  onBack: () -> Unit,
  onDone: () -> Unit,
) {
  // Bound to this composition, so a call still pending is cancelled if the page leaves before it
  // returns.
  val scope = rememberCoroutineScope()
  val snackbarHostState = remember { SnackbarHostState() }
  // Drives the button's loading state. It is set before the call starts and reset only on failure,
  // so after success it stays true while onDone moves on.
  var isLoading by remember { mutableStateOf(false) }
  OrganizationProfilePage(stringResource(action.title), onBack, snackbarHostState) {
    Text(
      text = stringResource(action.question, organization.name),
      modifier = Modifier.padding(dp24),
      color = ClerkMaterialTheme.colors.textPrimary,
      style = ClerkMaterialTheme.typography.bodyLarge,
    )
    ClerkButton(
      text = stringResource(action.confirm),
      onClick = {
        isLoading = true
        scope.launch {
          val result =
            when (action) {
              // With no membership this branch yields null, which is not a Failure, so onDone runs
              // without any call being made.
              OrganizationProfileConfirmationAction.LeaveOrganization -> membership?.leave()
              OrganizationProfileConfirmationAction.DeleteOrganization -> organization.delete()
            }
          // isLoading is reset before showSnackbar, which suspends until the message goes, so the
          // button is usable again while the error shows.
          if (result is ClerkResult.Failure) {
            isLoading = false
            snackbarHostState.showSnackbar(result.errorMessage)
          } else {
            onDone()
          }
        }
      },
      modifier = Modifier.fillMaxWidth().padding(horizontal = dp24),
      isLoading = isLoading,
      configuration = ClerkButtonDefaults.configuration(ClerkButtonConfiguration.ButtonStyle.Negative),
    )
  }
}
