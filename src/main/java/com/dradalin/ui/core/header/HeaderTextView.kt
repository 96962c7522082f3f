/*
 * Centred header text in one of two styles: a title in the primary text colour, large and
 * semibold, or a subtitle in the secondary colour at body size.
 */
package com.dradalin.ui.core.header

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import com.dradalin.ui.core.extensions.withSemiBoldWeight
import com.dradalin.ui.theme.ClerkMaterialTheme

enum class HeaderType { Title, Subtitle }

/** A centred screen title, or the muted line below it. */
@Composable
fun HeaderTextView(headerTitle: String, headerType: HeaderType) {
    // Any type other than Title takes the subtitle colour and style, so Subtitle is the fallback
    // branch of both checks.
    val colors = ClerkMaterialTheme.colors
    Text(
        text = headerTitle,
        color = if (headerType == HeaderType.Title) colors.textPrimary else colors.textSecondary,
        style =
            if (headerType == HeaderType.Title) ClerkMaterialTheme.typography.titleLarge.withSemiBoldWeight()
            else ClerkMaterialTheme.typography.bodyMedium,
        textAlign = TextAlign.Center,
    )
}
