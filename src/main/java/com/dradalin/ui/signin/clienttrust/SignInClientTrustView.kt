package com.dradalin.ui.signin.clienttrust

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dradalin.api.network.model.factor.Factor
import com.dradalin.ui.R
import com.dradalin.ui.signin.code.SignInCodeScreen
import com.dradalin.ui.signin.code.sentTo

/** A new device's check: the code sent to [factor]'s email address, entered as on the code screen. */
@Composable
fun SignInClientTrustView(factor: Factor, onCancel: () -> Unit) {
  SignInCodeScreen(
    factor = factor,
    title = stringResource(R.string.check_your_email),
    subtitle = stringResource(R.string.new_device_code_sent_to, factor.sentTo()),
    onCancel = onCancel,
  )
}
