package highlight

import androidx.compose.ui.graphics.Color
import com.dradalin.ui.theme.ClerkColorPalette

/** The accent for pressed and selected states. */
fun highlightColor(palette: ClerkColorPalette): Color = palette.primary!!
