/*
 * Replaces the view model's state with an Error view state that carries the failure's message.
 * PasswordUpdateJob calls it on the Main dispatcher after a failed update.
 */
package app.passwordreset

import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.network.serialization.getErrorMessage
import com.dradalin.ui.auth.AuthenticationViewState
import com.dradalin.ui.signin.password.reset.ResetPasswordViewModel

class ShowPasswordUpdateError(
  val viewModel: ResetPasswordViewModel,
  val failure: ClerkResult.Failure<*>,
) {
  fun invoke() {
    viewModel.state.value = AuthenticationViewState.Error(failure.getErrorMessage())
  }
}
