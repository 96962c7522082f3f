/*
 * Themed wrapper around Material's OutlinedTextField: each optional text or icon argument becomes
 * a slot only when given, and the theme supplies shape and colours.
 */
package com.dradalin.ui.core.input

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.dradalin.ui.theme.ClerkMaterialTheme

/** An outlined one-line field; [errorText] shows below it, in the danger colour when [isError]. */
@Composable
fun ClerkTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
    placeholder: String? = null,
    errorText: String? = null,
    isError: Boolean = false,
    enabled: Boolean = true,
    leadingIcon: Int? = null,
    trailingIcon: Int? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
) {
    // The focused border uses colors.primary through !!, so the theme's primary colour must be
    // non-null here.
    val colors = ClerkMaterialTheme.colors
    // Absent label, placeholder, icons or errorText pass null slots, so no space is reserved for
    // them. Icons are drawable resource ids with no content description. errorText shows whatever
    // isError is; only with isError do it, the border, label and trailing icon take the danger
    // colour. fillMaxWidth follows the caller's modifier, so a width set earlier in that chain
    // still bounds the field.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
        label = label?.let { { Text(it) } },
        placeholder = placeholder?.let { { Text(it) } },
        leadingIcon = leadingIcon?.let { { Icon(painterResource(it), contentDescription = null) } },
        trailingIcon = trailingIcon?.let { { Icon(painterResource(it), contentDescription = null) } },
        supportingText = errorText?.let { { Text(it) } },
        isError = isError,
        keyboardOptions = keyboardOptions,
        singleLine = true,
        shape = ClerkMaterialTheme.shape,
        colors =
            OutlinedTextFieldDefaults.colors(
                focusedTextColor = colors.textPrimary,
                unfocusedTextColor = colors.textPrimary,
                focusedBorderColor = colors.primary!!,
                focusedLabelColor = colors.primary,
                cursorColor = colors.primary,
                unfocusedBorderColor = ClerkMaterialTheme.computedColors.borderColor,
                errorBorderColor = colors.danger,
                errorLabelColor = colors.danger,
                errorSupportingTextColor = colors.danger,
                errorTrailingIconColor = colors.danger,
            ),
    )
}
