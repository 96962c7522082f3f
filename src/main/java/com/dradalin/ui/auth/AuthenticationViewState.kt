package com.dradalin.ui.auth

import com.dradalin.api.session.Session

/** What a sign-in screen's last step came to. */
sealed interface AuthenticationViewState {
  data object Idle : AuthenticationViewState

  data object Loading : AuthenticationViewState

  sealed interface Success : AuthenticationViewState {
    /** The step moved the sign-in on; its status names the next step. */
    data class SignIn(val signIn: com.dradalin.api.signin.SignIn) : Success

    /** The session's task is done; [session] is the client's last active one. */
    data class SessionTaskComplete(val session: Session?) : Success
  }

  data class Error(val message: String) : AuthenticationViewState
}
