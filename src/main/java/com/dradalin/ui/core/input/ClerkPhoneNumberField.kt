/*
 * Wraps the shared outlined text field with a phone keyboard and derives the error state from
 * errorText, so any non-null errorText marks the field as wrong.
 */
package com.dradalin.ui.core.input

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.input.KeyboardType

/** A phone number field; [errorText] marks it as wrong. */
@Composable
fun ClerkPhoneNumberField(value: String, onValueChange: (String) -> Unit, errorText: String? = null) {
    ClerkTextField(
        value = value,
        onValueChange = onValueChange,
        errorText = errorText,
        isError = errorText != null,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
    )
}
