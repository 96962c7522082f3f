/*
 * Runs AttemptStrategyDispatcher once per strategy against the in-memory stub client and names the
 * attempt that ran from the last line logged under the tag Clerk; a strategy it does not handle
 * must throw.
 */
package signin.codeflow

import com.dradalin.api.Clerk
import com.dradalin.api.network.model.client.Client
import com.dradalin.api.network.model.factor.Factor
import com.dradalin.api.signin.SignIn
import com.dradalin.ui.signin.code.SignInFactorCodeViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** Each strategy reaches its own attempt (told apart by the handler's log line), first or second factor. */
@RunWith(RobolectricTestRunner::class)
class AttemptStrategyDispatcherTest {
  private val signIn = SignIn("sia_1", "grace")

  private fun attempt(strategy: String, isSecondFactor: Boolean): String {
    // Setting the client before every attempt makes each strategy start from the same sign-in.
    Clerk.client = Client(signIn = signIn)
    // The two trailing empty lambdas are passed as callbacks that do nothing.
    runBlocking { AttemptStrategyDispatcher(Factor(strategy), SignInFactorCodeViewModel(), signIn, "123456", isSecondFactor, {}, {}).invoke() }
    // Only the text before the first colon is compared, so whatever follows it does not change the
    // match.
    return ShadowLog.getLogsForTag("Clerk").last().msg.substringBefore(':')
  }

  @Test
  fun strategiesReachTheirAttempts() {
    // Only phone and email codes are also run as a second factor; totp and the reset-password
    // strategies run as a first factor only.
    assertEquals(
      listOf(
        "Error attempting phone code",
        "Error attempting phone code as second factor",
        "Error attempting email code",
        "Error attempting email code as second factor",
        "Error attempting TOTP code",
        "Error attempting reset password email code",
        "Error attempting reset password phone code",
      ),
      listOf(
        attempt("phone_code", false),
        attempt("phone_code", true),
        attempt("email_code", false),
        attempt("email_code", true),
        attempt("totp", false),
        attempt("reset_password_email_code", false),
        attempt("reset_password_phone_code", false),
      ),
    )
    // With passkey no attempt is logged; the dispatcher throws with this message instead.
    assertEquals("Unsupported strategy: passkey", assertThrows(IllegalStateException::class.java) { attempt("passkey", false) }.message)
  }
}
