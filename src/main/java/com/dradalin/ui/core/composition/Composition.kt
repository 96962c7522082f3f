package com.dradalin.ui.core.composition

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf

/** Replaces the logo in the app bar. */
val LocalLogoContent = staticCompositionLocalOf<(@Composable () -> Unit)?> { null }

/** The organization's own logo; the app bar shows it when there is no logo URL. */
val LocalOrganizationLogo = staticCompositionLocalOf<(@Composable () -> Unit)?> { null }

/** Telemetry goes to the sign-in service, which is not rebuilt here: the content is passed through. */
@Composable
fun TelemetryProvider(content: @Composable () -> Unit) {
    content()
}
