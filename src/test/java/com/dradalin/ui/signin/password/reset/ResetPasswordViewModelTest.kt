/*
 * Runs ResetPasswordViewModel for both paths: resetting the password of a sign-in in progress and
 * updating the password of the signed-in user. run() resets the store to one user with one session
 * and a sign-in in the given status, then calls one view model method with that sign-in. It then
 * drains the main looper so work posted there finishes, and returns the final state.
 */
package com.dradalin.ui.signin.password.reset

import android.os.Looper
import com.dradalin.api.Clerk
import com.dradalin.api.network.model.client.Client
import com.dradalin.api.session.Session
import com.dradalin.api.signin.SignIn
import com.dradalin.api.user.User
import com.dradalin.ui.auth.AuthenticationViewState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A new password for a sign-in in progress or for the signed-in user's session task. */
@RunWith(RobolectricTestRunner::class)
class ResetPasswordViewModelTest {
  private val user = User("user_grace", username = "grace")
  private val session = Session("sess_grace", user)

  private fun run(signInStatus: String, call: ResetPasswordViewModel.(SignIn) -> Unit): AuthenticationViewState {
    val signIn = SignIn("sia_1", "grace", signInStatus)
    Clerk.users.clear()
    Clerk.users += user
    Clerk.client = Client(listOf(session), session.id, signIn)
    val viewModel = ResetPasswordViewModel()
    viewModel.call(signIn)
    // Without idling the main looper, work the view model posted there might not have run, and the
    // state read next could be stale.
    shadowOf(Looper.getMainLooper()).idle()
    return viewModel.state.value
  }

  @Test
  fun newPasswordCompletesTheSignInOrTheSessionTask() {
    val signedIn = run("needs_new_password") { resetPassword(it, "analytical", signOutOthers = false) }
    assertEquals("complete", (signedIn as AuthenticationViewState.Success.SignIn).signIn.status)
    // This second run signs in the same user with status "complete", so updatePassword yields
    // SessionTaskComplete for the session and stores the password under the user's id.
    assertEquals(AuthenticationViewState.Success.SessionTaskComplete(session), run("complete") { updatePassword(user, "engines-1843", signOutOthers = true) })
    assertEquals("engines-1843", Clerk.passwords[user.id])
  }

  @Test
  fun failuresShowTheServiceMessage() {
    // Resetting while the sign-in still needs its first factor fails with that status's message. A
    // five-character password fails the length rule.
    assertEquals(
      AuthenticationViewState.Error("Verify the reset code first."),
      run("needs_first_factor") { resetPassword(it, "analytical", signOutOthers = false) },
    )
    assertEquals(
      AuthenticationViewState.Error("Passwords must be 8 characters or more."),
      run("complete") { updatePassword(user, "short", signOutOthers = false) },
    )
  }
}
