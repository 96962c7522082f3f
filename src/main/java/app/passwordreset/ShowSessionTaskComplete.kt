/*
 * Publishes SessionTaskComplete with the client session whose id equals lastActiveSessionId. If no
 * session matches, including when the list is empty, it passes null instead.
 */
package app.passwordreset

import com.dradalin.api.network.model.client.Client
import com.dradalin.ui.auth.AuthenticationViewState
import com.dradalin.ui.signin.password.reset.ResetPasswordViewModel

class ShowSessionTaskComplete(
  val viewModel: ResetPasswordViewModel,
  val client: Client,
) {
  fun invoke() {
    viewModel.state.value =
      AuthenticationViewState.Success.SessionTaskComplete(
        client.sessions.firstOrNull { session -> session.id == client.lastActiveSessionId }
      )
  }
}
