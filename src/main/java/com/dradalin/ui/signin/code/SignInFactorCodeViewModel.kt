package com.dradalin.ui.signin.code

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dradalin.api.Clerk
import com.dradalin.api.network.model.factor.Factor
import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.network.serialization.errorMessage
import com.dradalin.api.signin.SignIn
import com.dradalin.api.signin.prepareFactor
import com.dradalin.ui.auth.AuthenticationViewState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import signin.codeflow.AttemptStrategyDispatcher

/** Sends and checks the code of the client's sign-in in progress for one factor. */
class SignInFactorCodeViewModel : ViewModel() {
  internal val attemptHandler = SignInAttemptHandler()
  val state = MutableStateFlow<AuthenticationViewState>(AuthenticationViewState.Idle)
  private var preparedFactor: Factor? = null

  /** Sends a code for [factor]: once when the screen opens, and again on each resend. */
  fun prepare(factor: Factor, isResend: Boolean) {
    val signIn = Clerk.client.signIn ?: return
    if (!isResend && factor == preparedFactor) return
    preparedFactor = factor
    viewModelScope.launch {
      val result = signIn.prepareFactor(factor)
      if (result is ClerkResult.Failure) state.value = AuthenticationViewState.Error(result.errorMessage)
    }
  }

  /** Attempts [code] by the factor's strategy, as a second factor when the sign-in is past its first. */
  fun attempt(factor: Factor, code: String) {
    val signIn = Clerk.client.signIn ?: return
    state.value = AuthenticationViewState.Loading
    viewModelScope.launch {
      AttemptStrategyDispatcher(
          factor = factor,
          codeModel = this@SignInFactorCodeViewModel,
          signIn = signIn,
          code = code,
          isSecondFactor = signIn.isSecondFactorStep,
          onSuccess = { state.value = AuthenticationViewState.Success.SignIn(it) },
          onError = { state.value = AuthenticationViewState.Error(it) },
        )
        .invoke()
    }
  }
}

private val SignIn.isSecondFactorStep: Boolean
  get() = status == "needs_second_factor" || status == "needs_client_trust"
