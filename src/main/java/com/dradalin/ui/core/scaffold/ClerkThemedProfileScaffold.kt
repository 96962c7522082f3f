/*
 * Full-size themed profile page: a top bar with no back button or logo, titled in the given
 * colour, with the content stacked beneath it.
 */
package com.dradalin.ui.core.scaffold

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.dradalin.ui.core.appbar.ClerkTopAppBar
import com.dradalin.ui.theme.ClerkMaterialTheme

/** A profile page: a bar with [title] in [titleColor] over [content]. */
@Composable
fun ClerkThemedProfileScaffold(title: String, titleColor: Color, content: @Composable () -> Unit) {
    ClerkMaterialTheme {
        Column(Modifier.fillMaxSize().background(ClerkMaterialTheme.colors.background)) {
            // The back button is hidden and its action is empty; the page takes no back callback.
            ClerkTopAppBar(onBackPress = {}, showBackButton = false, showLogo = false, title = title, titleColor = titleColor)
            content()
        }
    }
}
