/*
 * Shared frame for the organization profile's sub-pages: a themed full-size Box holds a column of
 * top bar and caller content. It overlays an error snackbar fed by the caller's SnackbarHostState,
 * so pages report failures by posting to that state.
 */
package com.dradalin.ui.organizationprofile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.dradalin.ui.core.appbar.ClerkTopAppBar
import com.dradalin.ui.core.error.ClerkErrorSnackbar
import com.dradalin.ui.theme.ClerkMaterialTheme

/** A page below the organization profile's root: a bar with back and [title], [content], and errors at the bottom. */
@Composable
internal fun OrganizationProfilePage(
  title: String,
  onBack: () -> Unit,
  snackbarHostState: SnackbarHostState,
  content: @Composable ColumnScope.() -> Unit,
) {
  ClerkMaterialTheme {
    Box(Modifier.fillMaxSize().background(ClerkMaterialTheme.colors.background)) {
      // The column does not scroll; content runs in its ColumnScope, so pages add their own
      // scrolling or weights.
      Column {
        ClerkTopAppBar(onBackPress = onBack, showLogo = false, title = title, backgroundColor = ClerkMaterialTheme.colors.background)
        content()
      }
      // Aligned inside the Box, the snackbar floats over the bottom of the content instead of
      // taking layout space.
      Box(Modifier.align(Alignment.BottomCenter)) { ClerkErrorSnackbar(snackbarHostState) }
    }
  }
}
