/*
 * Keeps one stored composable that draws a ClerkThemedProfileScaffold titled Security, tinted with
 * the theme's muted palette color and given empty content.
 */
package com.dradalin.ui.core.scaffold

import androidx.compose.runtime.Composable
import com.dradalin.ui.theme.ClerkMaterialTheme

internal object ClerkThemedProfileScaffoldPreviews {
    private val securityScaffoldLambda: @Composable () -> Unit = {
        ClerkThemedProfileScaffold(
            title = "Security",
            titleColor = ClerkMaterialTheme.colors.palette.muted!!
        ) {
            // Intentionally empty content for this lambda.
        }
    }

    /**
     * The getter hands back the same lambda instance on every read instead of building a new
     * composable each time.
     */
    val securityScaffold: @Composable () -> Unit get() = securityScaffoldLambda
}
