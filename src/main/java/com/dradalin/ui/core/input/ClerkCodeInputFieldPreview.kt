/*
 * Shows ClerkCodeInputField for preview on the Clerk theme background, padded at the top by dp12;
 * codeInputFieldLambda only calls renderCodeInputFieldPreview.
 */
package com.dradalin.ui.core.input

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.dradalin.ui.core.dimens.dp12
import com.dradalin.ui.theme.ClerkMaterialTheme

public val codeInputFieldLambda: @Composable () -> Unit = {
    renderCodeInputFieldPreview()
}

@Composable
public fun renderCodeInputFieldPreview() {
    Box(
        modifier = Modifier
            .background(ClerkMaterialTheme.colors.background)
            .padding(top = dp12),
        contentAlignment = Alignment.TopStart,
    ) {
        // Both callbacks are empty, so any change or expiry the field reports is dropped.
        ClerkCodeInputField(
            onChange = {
            },
            onExpired = {

            },
        )
    }
}
