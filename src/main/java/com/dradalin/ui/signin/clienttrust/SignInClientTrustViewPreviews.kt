/*
 * Shows SignInClientTrustView in the Compose preview pane with a sample email-code factor and a
 * no-op cancel handler.
 */
package com.dradalin.ui.signin.clienttrust

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.dradalin.api.network.model.factor.Factor

@Preview(showBackground = true)
@Composable
fun EmailCodePreview() {
  SignInClientTrustView(
    factor =
      Factor(
        strategy = "email_code",
        emailAddress = "user@example.com",
      ),
    onCancel = {},
  )
}
