/*
 * Sets the view model's state to Success.SignIn, wrapping the SignIn that a successful sign-in
 * reset returned.
 */
package app.passwordreset

import com.dradalin.api.signin.SignIn
import com.dradalin.ui.auth.AuthenticationViewState
import com.dradalin.ui.signin.password.reset.ResetPasswordViewModel

class ShowSignInSuccess(
  val viewModel: ResetPasswordViewModel,
  val signIn: SignIn,
) {
  fun invoke() {
    viewModel.state.value = AuthenticationViewState.Success.SignIn(signIn)
  }
}
