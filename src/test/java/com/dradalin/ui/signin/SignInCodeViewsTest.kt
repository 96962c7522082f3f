/*
 * Checks the factor code and client trust screens against a seeded sign-in, reading each sent code
 * from Robolectric's log for the "Clerk" tag. seed() leaves one user, grace, and puts the client's
 * sign-in in the given status. wrong() derives a code that is sure to be rejected. Each test
 * enters a wrong code first, then the sent one, and waits for the UI to go idle before checking
 * the sign-in status.
 */
package com.dradalin.ui.signin

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.dradalin.api.Clerk
import com.dradalin.api.network.model.client.Client
import com.dradalin.api.network.model.factor.Factor
import com.dradalin.api.signin.SignIn
import com.dradalin.api.user.User
import com.dradalin.ui.auth.AuthDestination
import com.dradalin.ui.auth.AuthState
import com.dradalin.ui.auth.LocalAuthState
import com.dradalin.ui.signin.clienttrust.SignInClientTrustView
import com.dradalin.ui.signin.code.SignInFactorCodeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** The factor code and client trust screens on the stand-in's sign-in in progress. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SignInCodeViewsTest {
  @get:Rule val rule = createComposeRule()
  private val factor = Factor("email_code", "grace@example.com")

  private fun seed(status: String) {
    Clerk.users.clear()
    Clerk.users += User("user_grace", username = "grace")
    Clerk.client = Client(signIn = SignIn("sia_1", "grace", status))
  }

  /**
   * Keeps messages that begin "Sent code" and returns the third space-separated word, so "Sent
   * code 482913" yields "482913".
   */
  private fun sentCodes() = ShadowLog.getLogsForTag("Clerk").filter { it.msg.startsWith("Sent code") }.map { it.msg.split(' ')[2] }

  /**
   * Each digit is shifted up by one, wrapping 9 to 0: "093" becomes "104". The result therefore
   * differs from the real code in every position.
   */
  private fun wrong(code: String) = code.map { '0' + (it - '0' + 1) % 10 }.joinToString("")

  @Test
  fun factorCodeIsSentOnOpenAndResendThenMovesTheSignInOnAndEditGoesBackToStart() {
    seed("needs_first_factor")
    var completed = false
    // The back stack holds the start screen under the code screen, and the completion callback
    // sets completed.
    val authState = AuthState(listOf(AuthDestination.AuthStart, AuthDestination.SignInFactorCode(factor))) { completed = true }
    rule.setContent { CompositionLocalProvider(LocalAuthState provides authState) { SignInFactorCodeView(factor) {} } }
    rule.onNodeWithText("Enter the code sent to grace@example.com").assertExists()
    rule.onNodeWithText("Resend code").performClick()
    // Two sends are expected, one when the screen opens and one on resend; the last is the code
    // entered below.
    val resent = sentCodes().let { assertEquals(2, it.size); it.last() }
    rule.onNode(hasSetTextAction()).performTextInput(wrong(resent))
    rule.onNodeWithText("Incorrect code").assertExists()
    rule.onNode(hasSetTextAction()).performTextReplacement(resent)
    // Waiting for idle lets the verification finish before the sign-in status is read.
    rule.waitForIdle()
    assertEquals("complete", Clerk.client.signIn?.status)
    assertTrue(completed)
    // Tapping the identifier "grace" pops back to the start destination.
    rule.onNodeWithText("grace").performClick()
    assertEquals(listOf(AuthDestination.AuthStart), authState.backStack.toList())
  }

  @Test
  fun clientTrustChecksTheEmailCodeAsASecondFactorAndCancels() {
    seed("needs_client_trust")
    var cancelled = false
    rule.setContent { SignInClientTrustView(factor) { cancelled = true } }
    // single() asserts that opening the trust screen sent exactly one code.
    rule.onNode(hasSetTextAction()).performTextInput(wrong(sentCodes().single()))
    rule.waitForIdle()
    // The rejected code is checked through the last log line rather than on-screen text.
    assertTrue(ShadowLog.getLogsForTag("Clerk").last().msg.startsWith("Error attempting email code as second factor"))
    rule.onNode(hasSetTextAction()).performTextReplacement(sentCodes().single())
    rule.waitForIdle()
    assertEquals("complete", Clerk.client.signIn?.status)
    rule.onNodeWithText("Cancel").performClick()
    assertTrue(cancelled)
  }
}
