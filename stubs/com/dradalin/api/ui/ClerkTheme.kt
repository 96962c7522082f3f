// Stand-in for the sign-in service client's theme settings (the service is not rebuilt; see README).
package com.dradalin.api.ui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A theme the app hands to the account screens. */
data class ClerkTheme(val design: ClerkDesign = ClerkDesign())

/** Shape settings: the corner radius of buttons, fields and menus. */
data class ClerkDesign(val borderRadius: Dp = 8.dp)
