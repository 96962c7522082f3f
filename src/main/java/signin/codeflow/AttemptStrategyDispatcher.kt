/*
 * Sends a one-time code for a sign-in factor to the attempt handler method that matches the
 * factor's strategy. All inputs are fixed as constructor state, so the caller only has to make one
 * suspending invoke() call. The outcome comes back only through onSuccess and onError, which are
 * passed unchanged to whichever handler method is chosen.
 */
package signin.codeflow

import com.dradalin.api.network.model.factor.Factor
import com.dradalin.api.signin.SignIn
import com.dradalin.ui.signin.code.SignInFactorCodeViewModel

/**
 * Each instance holds one code and one SignIn, so trying a different code means building a new
 * dispatcher.
 */
internal class AttemptStrategyDispatcher(
  private val factor: Factor,
  private val codeModel: SignInFactorCodeViewModel,
  private val signIn: SignIn,
  private val code: String,
  private val isSecondFactor: Boolean,
  private val onSuccess: (SignIn) -> Unit,
  private val onError: (String) -> Unit,
) {
  /**
   * Suspends until the chosen handler returns, and any exception thrown here reaches the caller.
   */
  suspend operator fun invoke() {
    // Strategy is matched as an exact string, and any value not listed throws
    // IllegalStateException. Only the phone_code and email_code branches forward isSecondFactor.
    when (factor.strategy) {
      "phone_code" ->
        codeModel.attemptHandler.attemptPhoneCode(
          signIn = signIn,
          code = code,
          isSecondFactor = isSecondFactor,
          onSuccess = onSuccess,
          onError = onError,
        )
      "email_code" ->
        codeModel.attemptHandler.attemptEmailCode(
          signIn = signIn,
          code = code,
          isSecondFactor = isSecondFactor,
          onSuccess = onSuccess,
          onError = onError,
        )
      "reset_password_email_code" ->
        codeModel.attemptHandler.attemptResetForEmailCode(
          signIn = signIn,
          code = code,
          onSuccess = onSuccess,
          onError = onError,
        )
      "totp" ->
        codeModel.attemptHandler.attemptForTotp(
          signIn = signIn,
          code = code,
          onSuccess = onSuccess,
          onError = onError,
        )
      "reset_password_phone_code" ->
        codeModel.attemptHandler.attemptResetForPhoneCode(
          signIn = signIn,
          code = code,
          onSuccess = onSuccess,
          onError = onError,
        )
      else -> error("Unsupported strategy: ${factor.strategy}")
    }
  }
}
