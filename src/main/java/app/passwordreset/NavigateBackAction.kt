/*
 * Wraps a back navigation on the given AuthState as a no-argument function.
 */
package app.passwordreset

import com.dradalin.ui.auth.AuthState

class NavigateBackAction(val state: AuthState) : () -> Unit {
  override fun invoke() {
    state.navigateBack()
  }
}
