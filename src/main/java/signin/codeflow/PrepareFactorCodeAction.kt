/*
 * Holds a view model, a factor and a resend flag so that prepare can run later with no arguments.
 */
package signin.codeflow

import com.dradalin.api.network.model.factor.Factor
import com.dradalin.ui.signin.code.SignInFactorCodeViewModel

internal class PrepareFactorCodeAction(
  private val codeModel: SignInFactorCodeViewModel,
  private val factor: Factor,
  private val isResend: Boolean,
) {
  /**
   * Not marked operator, so callers must call invoke() by name.
   */
  fun invoke() {
    codeModel.prepare(factor, isResend)
  }
}
