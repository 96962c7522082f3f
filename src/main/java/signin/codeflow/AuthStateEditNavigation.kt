/*
 * Turns an AuthState into a () -> Unit callback that starts identifier editing.
 */
package signin.codeflow

import com.dradalin.ui.auth.AuthState

internal class AuthStateEditNavigation(
  private val state: AuthState,
) : () -> Unit {
  override fun invoke() {
    state.navigateToAuthStartForIdentifierEdit()
  }
}
