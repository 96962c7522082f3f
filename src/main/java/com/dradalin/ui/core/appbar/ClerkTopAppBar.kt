/*
 * Draws a top bar inside a theme override: a full-width Surface in the background colour holding a
 * fixed-height row. The row has an optional back button, a weighted middle row for the logo and
 * title, and trailing content. The logo is chosen in order: LocalLogoContent, then
 * LocalOrganizationLogo when showLogo is set, then instanceLogo, which loads
 * Clerk.organizationLogoUrl through Coil. The title colour, when not given, is derived from the
 * background's luminance.
 */
package com.dradalin.ui.core.appbar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import coil3.compose.AsyncImage
import colorutils.textColorFor
import com.dradalin.api.Clerk
import com.dradalin.api.ui.ClerkTheme
import com.dradalin.ui.R
import com.dradalin.ui.core.composition.LocalLogoContent
import com.dradalin.ui.core.composition.LocalOrganizationLogo
import com.dradalin.ui.core.dimens.dp24
import com.dradalin.ui.core.dimens.dp48
import com.dradalin.ui.core.dimens.dp8
import com.dradalin.ui.core.extensions.withSemiBoldWeight
import com.dradalin.ui.theme.ClerkMaterialTheme
import com.dradalin.ui.theme.ClerkThemeOverrideProvider

/**
 * A bar with a back button, a logo and a title, and optional trailing content. LocalLogoContent,
 * when given, is the logo; else [showLogo] shows the organization's logo or the instance logo URL.
 * The back button is filled with the foreground colour and shaped by the theme.
 */
@Composable
fun ClerkTopAppBar(
    onBackPress: () -> Unit,
    showBackButton: Boolean = true,
    showLogo: Boolean = true,
    title: String? = null,
    titleColor: Color? = null,
    backgroundColor: Color = ClerkMaterialTheme.colors.palette.primary!!,
    clerkTheme: ClerkTheme? = null,
    trailingContent: (@Composable () -> Unit)? = null,
) {
    // Parameter defaults such as backgroundColor are evaluated before this provider applies, so
    // they come from the outer theme, not from clerkTheme.
    ClerkThemeOverrideProvider(clerkTheme) {
        Surface(modifier = Modifier.fillMaxWidth(), color = backgroundColor) {
            // The row is dp48 + dp8 tall, has dp8 horizontal padding, and places dp8 between its
            // children.
            Row(
                modifier = Modifier.height(dp48 + dp8).padding(horizontal = dp8),
                horizontalArrangement = Arrangement.spacedBy(dp8),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (showBackButton) {
                    FilledIconButton(
                        onClick = onBackPress,
                        shape = ClerkMaterialTheme.shape,
                        colors = IconButtonDefaults.filledIconButtonColors(containerColor = ClerkMaterialTheme.colors.foreground),
                        content = backIcon,
                    )
                }
                // weight(1f) gives the middle row all space left over by the back button and
                // trailing content, and centres the logo and title within it. LocalLogoContent
                // wins even when showLogo is false, so showLogo matters only when that local is
                // null.
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.spacedBy(dp8, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    (LocalLogoContent.current ?: if (showLogo) LocalOrganizationLogo.current ?: instanceLogo else emptyContent)()
                    // The title colour defaults to textColorFor(backgroundColor). For example,
                    // white has luminance 1.0, which is above 0.5, so the text is dark; black at
                    // 0.0 gives white text.
                    if (title != null) {
                        Text(
                            text = title,
                            color = titleColor ?: textColorFor(backgroundColor),
                            style = ClerkMaterialTheme.typography.titleMedium.withSemiBoldWeight(),
                        )
                    }
                }
                (trailingContent ?: emptyContent)()
            }
        }
    }
}

/**
 * A null or blank organizationLogoUrl draws nothing, so the middle row then holds only the title.
 */
private val instanceLogo: @Composable () -> Unit = {
    val url = Clerk.organizationLogoUrl
    if (!url.isNullOrBlank()) {
        // The placeholder is resolved during composition but shown only when the image fails to
        // load.
        val placeholder = painterResource(R.drawable.ic_organization)
        AsyncImage(model = url, contentDescription = stringResource(R.string.logo), modifier = Modifier.size(dp24), error = placeholder)
    }
}
