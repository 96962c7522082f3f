/*
 * SignInResetPasswordJob calls this on the Main dispatcher after resetPassword fails. It writes an
 * Error view state holding the failure's message into the view model.
 */
package app.passwordreset

import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.network.serialization.getErrorMessage
import com.dradalin.ui.auth.AuthenticationViewState
import com.dradalin.ui.signin.password.reset.ResetPasswordViewModel

class ShowSignInResetError(
  val viewModel: ResetPasswordViewModel,
  val failure: ClerkResult.Failure<*>,
) {
  fun invoke() {
    viewModel.state.value = AuthenticationViewState.Error(failure.getErrorMessage())
  }
}
