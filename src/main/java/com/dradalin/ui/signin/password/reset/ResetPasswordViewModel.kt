package com.dradalin.ui.signin.password.reset

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.passwordreset.PasswordUpdateJob
import app.passwordreset.ShowResetError
import app.passwordreset.ShowSessionTaskComplete
import app.passwordreset.SignInResetPasswordJob
import com.dradalin.api.Clerk
import com.dradalin.api.log.ClerkLog
import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.network.serialization.getErrorMessage
import com.dradalin.api.signin.SignIn
import com.dradalin.api.user.User
import com.dradalin.ui.auth.AuthenticationViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Sets a new password: for a sign-in in progress, or for the signed-in user's session task. */
class ResetPasswordViewModel : ViewModel() {
  val state = MutableStateFlow<AuthenticationViewState>(AuthenticationViewState.Idle)

  /** The sign-in's reset code was verified: its new password completes it. */
  fun resetPassword(signIn: SignIn, newPassword: String, signOutOthers: Boolean) {
    state.value = AuthenticationViewState.Loading
    viewModelScope.launch { SignInResetPasswordJob(signIn, newPassword, signOutOthers, this@ResetPasswordViewModel).invoke() }
  }

  /** The session's task asks the signed-in [user] for a new password. */
  fun updatePassword(user: User, newPassword: String, signOutOthers: Boolean) {
    state.value = AuthenticationViewState.Loading
    viewModelScope.launch { PasswordUpdateJob(user, newPassword, signOutOthers, this@ResetPasswordViewModel).invoke() }
  }

  /** After the password update: the refreshed client's last active session completes the task. */
  suspend fun onPasswordUpdated() {
    when (val result = Clerk.refreshClient()) {
      is ClerkResult.Success -> withContext(Dispatchers.Main) { ShowSessionTaskComplete(this@ResetPasswordViewModel, result.value).invoke() }
      is ClerkResult.Failure -> {
        ClerkLog.e("ResetPasswordViewModel, ${result.getErrorMessage()}")
        withContext(Dispatchers.Main) { ShowResetError(this@ResetPasswordViewModel, result).invoke() }
      }
    }
  }
}
