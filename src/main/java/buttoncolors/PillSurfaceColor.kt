package buttoncolors

import androidx.compose.ui.graphics.Color
import com.dradalin.ui.theme.ClerkColorPalette

/** The fill of a pill-shaped action button. */
fun pillSurfaceColor(palette: ClerkColorPalette): Color = palette.background!!
