/*
 * Shows code entry for one sign-in factor. `SignInFactorCodeView` picks a title and subtitle from
 * the factor's strategy, and `SignInCodeScreen` does the shared work. The screen asks for a code
 * when the factor is first shown and on resend, attempts the code once its length reaches
 * `CODE_LENGTH`, and reacts to the view model's state. On success the auth state moves to the next
 * step for that sign-in; on an error a snackbar shows the message.
 */
package com.dradalin.ui.signin.code

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.passwordreset.NavigateBackAction
import com.dradalin.api.Clerk
import com.dradalin.api.network.model.factor.Factor
import com.dradalin.ui.R
import com.dradalin.ui.auth.AuthenticationViewState
import com.dradalin.ui.auth.LocalAuthState
import com.dradalin.ui.core.button.standard.ClerkButton
import com.dradalin.ui.core.button.standard.ClerkButtonConfiguration
import com.dradalin.ui.core.button.standard.ClerkButtonDefaults
import com.dradalin.ui.core.input.CODE_LENGTH
import com.dradalin.ui.core.input.ClerkCodeInputField
import com.dradalin.ui.core.scaffold.ClerkThemedAuthScaffold
import com.dradalin.ui.core.spacers.Spacers
import signin.codeflow.AuthStateEditNavigation
import signin.codeflow.PrepareFactorCodeAction

/** Code entry for [factor] of the sign-in in progress: the code is sent on open and on resend. */
@Composable
fun SignInFactorCodeView(factor: Factor, onCancel: () -> Unit) {
  // Strategies without a specific title, such as an email code, use the email title; both
  // reset-password strategies share one title.
  val title =
    when (factor.strategy) {
      "phone_code" -> R.string.check_your_phone
      "totp" -> R.string.two_step_verification
      "reset_password_email_code",
      "reset_password_phone_code" -> R.string.reset_password
      else -> R.string.check_your_email
    }
  // TOTP codes come from an authenticator app, so there is no destination to name.
  val subtitle =
    if (factor.strategy == "totp") stringResource(R.string.enter_the_code_from_your_authenticator_app)
    else stringResource(R.string.enter_the_code_sent_to, factor.sentTo())
  SignInCodeScreen(factor, stringResource(title), subtitle, onCancel)
}

/** Where the factor's code goes: its email address, else the sign-in's identifier. */
internal fun Factor.sentTo(): String = emailAddress ?: Clerk.client.signIn?.identifier.orEmpty()

/** The code screen shared by the factor and client trust views; a full code is attempted at once. */
@Composable
internal fun SignInCodeScreen(factor: Factor, title: String, subtitle: String, onCancel: () -> Unit) {
  val authState = LocalAuthState.current
  val viewModel: SignInFactorCodeViewModel = viewModel()
  val state by viewModel.state.collectAsStateWithLifecycle()
  val snackbarHostState = remember { SnackbarHostState() }
  // Keyed on the factor, so the initial request runs again only when a different factor is shown.
  LaunchedEffect(factor) { PrepareFactorCodeAction(viewModel, factor, isResend = false).invoke() }
  // Runs each time the state changes; Idle, Loading and other states do nothing here.
  LaunchedEffect(state) {
    when (val current = state) {
      is AuthenticationViewState.Success.SignIn -> authState.setToStepForStatus(current.signIn)
      is AuthenticationViewState.Error -> snackbarHostState.showSnackbar(current.message)
      else -> Unit
    }
  }
  val textButton =
    ClerkButtonDefaults.configuration(
      style = ClerkButtonConfiguration.ButtonStyle.Secondary,
      emphasis = ClerkButtonConfiguration.Emphasis.None,
    )
  ClerkThemedAuthScaffold(
    title = title,
    snackbarHostState = snackbarHostState,
    onBackClick = NavigateBackAction(authState),
    subtitle = subtitle,
    identifier = Clerk.client.signIn?.identifier,
    onIdentifierEdit = AuthStateEditNavigation(authState),
  ) {
    // Shorter input is ignored, so each full-length code triggers one attempt; expiry does
    // nothing.
    ClerkCodeInputField(onChange = { if (it.length == CODE_LENGTH) viewModel.attempt(factor, it) }, onExpired = {})
    Spacers.Vertical.Spacer24()
    // No resend for TOTP, since nothing is sent.
    if (factor.strategy != "totp") {
      ClerkButton(
        text = stringResource(R.string.resend_code),
        onClick = { PrepareFactorCodeAction(viewModel, factor, isResend = true).invoke() },
        configuration = textButton,
      )
    }
    ClerkButton(text = stringResource(R.string.cancel), onClick = onCancel, configuration = textButton)
  }
}
