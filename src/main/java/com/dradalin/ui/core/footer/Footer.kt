/*
 * Footer pieces for the account screens: a fixed secured-by line, and a box that lays a
 * development-mode warning over its content while Clerk.isDevelopmentMode is true.
 */
package com.dradalin.ui.core.footer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.dradalin.api.Clerk
import com.dradalin.ui.R
import com.dradalin.ui.core.dimens.dp4
import com.dradalin.ui.theme.ClerkMaterialTheme

/** The footer line under the account screens. */
@Composable
fun SecuredByClerkView() {
    Text(
        text = stringResource(R.string.secured_by),
        color = ClerkMaterialTheme.colors.textSecondary,
        style = ClerkMaterialTheme.typography.bodySmall,
    )
}

/** [content], with a warning strip at the bottom while the instance is in development mode. */
@Composable
fun DevelopmentModeWarningBox(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    // A Box stacks its children, so the warning is drawn over the bottom of content rather than
    // below it, and content keeps its full size.
    Box(modifier) {
        content()
        if (Clerk.isDevelopmentMode) {
            // Background comes before padding in the modifier chain, so the muted strip also
            // covers the dp4 padding; the palette's muted colour must be non-null for the !!.
            Text(
                text = stringResource(R.string.development_mode),
                modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth()
                    .background(ClerkMaterialTheme.colors.palette.muted!!).padding(dp4),
                color = ClerkMaterialTheme.colors.danger,
                style = ClerkMaterialTheme.typography.bodySmall,
                textAlign = TextAlign.Center,
            )
        }
    }
}
