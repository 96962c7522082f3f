package surfacecolors

import androidx.compose.ui.graphics.Color
import com.dradalin.ui.theme.ClerkColorPalette

/** The fill behind a logo. */
fun logoSurfaceColor(palette: ClerkColorPalette): Color = palette.muted!!
