/*
 * Renders each snackbar posted to the given SnackbarHostState in the theme's danger colours, so a
 * screen shows an error by calling showSnackbar on that state.
 */
package com.dradalin.ui.core.error

import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import com.dradalin.ui.theme.ClerkMaterialTheme

/** Shows the host state's messages as errors, on the danger colour. */
@Composable
fun ClerkErrorSnackbar(snackbarHostState: SnackbarHostState) {
    // The text colour is the palette's primaryForeground, which the !! requires to be non-null.
    SnackbarHost(snackbarHostState) { data ->
        Snackbar(data, containerColor = ClerkMaterialTheme.colors.danger, contentColor = ClerkMaterialTheme.colors.palette.primaryForeground!!)
    }
}
