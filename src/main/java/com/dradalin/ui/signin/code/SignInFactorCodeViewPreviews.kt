/*
 * Shows SignInFactorCodeView in the Compose preview pane with a sample phone-code factor and a
 * no-op cancel handler.
 */
package com.dradalin.ui.signin.code

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.dradalin.api.network.model.factor.Factor
import com.dradalin.ui.auth.PreviewAuthStateProvider

@Preview(showBackground = true)
@Composable
fun PhoneCodePreview() {
  // Unlike the client-trust preview, this view is rendered inside PreviewAuthStateProvider.
  PreviewAuthStateProvider {
    SignInFactorCodeView(
      factor =
        Factor(
          strategy = "phone_code",
          emailAddress = "user@example.com",
        ),
      onCancel = {},
    )
  }
}
