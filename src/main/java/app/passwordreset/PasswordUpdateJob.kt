/*
 * Changes the signed-in user's password and reports the outcome to ResetPasswordViewModel. On
 * success it calls onPasswordUpdated directly. On failure it logs the error message and hands the
 * failure to ShowPasswordUpdateError, which sets an error state. invoke suspends, so it must be
 * called from a coroutine.
 */
package app.passwordreset

import com.dradalin.api.log.ClerkLog
import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.network.serialization.getErrorMessage
import com.dradalin.api.user.User
import com.dradalin.api.user.updatePassword
import com.dradalin.ui.signin.password.reset.ResetPasswordViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PasswordUpdateJob(
  val user: User,
  val newPassword: String,
  val signOutOthers: Boolean,
  val viewModel: ResetPasswordViewModel,
) {
  suspend fun invoke() {
    // The first UpdatePasswordParams argument is left null, and newPassword and signOutOthers fill
    // the next two positions.
    val result = user.updatePassword(User.UpdatePasswordParams(null, newPassword, signOutOthers))
    when (result) {
      is ClerkResult.Success -> viewModel.onPasswordUpdated()
      is ClerkResult.Failure -> {
        ClerkLog.e("ResetPasswordViewModel, ${result.getErrorMessage()}")
        // Only the failure path switches to Main. viewModel.onPasswordUpdated() on success runs on
        // the caller's dispatcher.
        withContext(Dispatchers.Main) { ShowPasswordUpdateError(viewModel, result).invoke() }
      }
    }
  }
}
