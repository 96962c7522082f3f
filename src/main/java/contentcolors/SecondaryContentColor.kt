package contentcolors

import androidx.compose.ui.graphics.Color
import com.dradalin.ui.theme.ClerkColorPalette

/** Hints and placeholder icons. */
fun secondaryContentColor(palette: ClerkColorPalette): Color = palette.mutedForeground!!
