/*
 * Resets the password inside an in-progress sign-in and routes the result to the view model. On
 * success the returned SignIn goes to ShowSignInSuccess. On failure the error is logged and passed
 * to ShowSignInResetError. Unlike PasswordUpdateJob, both branches switch to Dispatchers.Main
 * before they change state.
 */
package app.passwordreset

import com.dradalin.api.log.ClerkLog
import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.network.serialization.getErrorMessage
import com.dradalin.api.signin.SignIn
import com.dradalin.api.signin.resetPassword
import com.dradalin.ui.signin.password.reset.ResetPasswordViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SignInResetPasswordJob(
  val signIn: SignIn,
  val newPassword: String,
  val signOutOthers: Boolean,
  val viewModel: ResetPasswordViewModel,
) {
  suspend fun invoke() {
    val result =
      signIn.resetPassword(newPassword, signOutOthers)
    when (result) {
      is ClerkResult.Success ->
        withContext(Dispatchers.Main) { ShowSignInSuccess(viewModel, result.value).invoke() }
      is ClerkResult.Failure -> {
        // The log text names ResetPasswordViewModel, the same prefix that PasswordUpdateJob uses.
        ClerkLog.e("ResetPasswordViewModel, ${result.getErrorMessage()}")
        withContext(Dispatchers.Main) { ShowSignInResetError(viewModel, result).invoke() }
      }
    }
  }
}
