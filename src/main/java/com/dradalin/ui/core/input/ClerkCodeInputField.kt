/*
 * Six-box verification code entry built on one BasicTextField: the field holds the digits and its
 * decoration box draws them one per box, marking the next empty one. A one-shot timer calls
 * onExpired after ten minutes.
 */
package com.dradalin.ui.core.input

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import com.dradalin.ui.core.dimens.dp1
import com.dradalin.ui.core.dimens.dp48
import com.dradalin.ui.core.dimens.dp8
import com.dradalin.ui.theme.ClerkMaterialTheme
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.delay

/**
 * Serves both as the cap on digits kept and as the number of boxes drawn.
 */
internal const val CODE_LENGTH = 6

/**
 * Six boxes for a verification code. Only digits are taken, up to six; each change goes to
 * [onChange]. [onExpired] runs when a sent code's ten minutes are over.
 */
@Composable
fun ClerkCodeInputField(onChange: (String) -> Unit, onExpired: () -> Unit) {
    // Saveable, so typed digits survive activity recreation; the parent only sees them through
    // onChange.
    var code by rememberSaveable { mutableStateOf("") }
    // Keyed on Unit: starts when the field enters composition, is not restarted by recomposition,
    // and is cancelled if the field leaves before ten minutes pass.
    LaunchedEffect(Unit) {
        delay(10.minutes)
        onExpired()
    }
    BasicTextField(
        value = code,
        onValueChange = { typed ->
            val digits = typed.filter(Char::isDigit).take(CODE_LENGTH)
            if (digits != code) {
                // Example: typing "12a3" keeps "123"; pasting "1234567" keeps "123456". A
                // non-digit leaves the digits unchanged, so nothing is stored or reported and the
                // field shows the previous value.
                code = digits
                onChange(digits)
            }
        },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
        decorationBox = {
            Row(horizontalArrangement = Arrangement.spacedBy(dp8)) {
                // Box i shows the i-th digit or nothing; the highlighted border marks box
                // code.length, e.g. box 3 after "123", and with all six digits no box is
                // highlighted.
                repeat(CODE_LENGTH) { index ->
                    val border = if (index == code.length) ClerkMaterialTheme.colors.primary!! else ClerkMaterialTheme.computedColors.borderColor
                    Box(Modifier.size(dp48).border(dp1, border, ClerkMaterialTheme.shape), contentAlignment = Alignment.Center) {
                        Text(
                            text = code.getOrNull(index)?.toString().orEmpty(),
                            color = ClerkMaterialTheme.colors.textPrimary,
                            style = ClerkMaterialTheme.typography.titleLarge,
                        )
                    }
                }
            }
        },
    )
}
