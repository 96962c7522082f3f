package com.dradalin.ui.auth

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.toMutableStateList
import com.dradalin.api.network.model.factor.Factor
import com.dradalin.api.signin.SignIn

/** A screen of the sign-in flow. */
sealed interface AuthDestination {
  data object AuthStart : AuthDestination

  data class SignInFactorCode(val factor: Factor) : AuthDestination

  data class SignInClientTrust(val factor: Factor) : AuthDestination

  data object SignInSetNewPassword : AuthDestination
}

/**
 * The sign-in flow's navigation: its screens with the current one last, the start screen first.
 * [onAuthComplete] runs when a step completes the sign-in.
 */
class AuthState(
  start: List<AuthDestination> = listOf(AuthDestination.AuthStart),
  private val onAuthComplete: () -> Unit = {},
) {
  val backStack = start.toMutableStateList()

  fun navigateBack() {
    if (backStack.size > 1) backStack.removeAt(backStack.lastIndex)
  }

  fun navigateToAuthStartForIdentifierEdit() {
    backStack.subList(1, backStack.size).clear()
  }

  /** Moves on to the step the sign-in's status asks for. */
  fun setToStepForStatus(signIn: SignIn) {
    when (signIn.status) {
      "complete" -> onAuthComplete()
      "needs_new_password" -> backStack += AuthDestination.SignInSetNewPassword
    }
  }
}

/** The flow's state for the screens below; without a provider each read gets a new one. */
val LocalAuthState = staticCompositionLocalOf { AuthState() }

/** Gives [content] an AuthState of its own, as a preview needs. */
@Composable
fun PreviewAuthStateProvider(content: @Composable () -> Unit) {
  CompositionLocalProvider(LocalAuthState provides remember { AuthState() }, content = content)
}
