package palette

import androidx.compose.ui.graphics.Color
import com.dradalin.ui.theme.ClerkColorPalette

/** Text and icons on the palette's background. */
fun contentColor(palette: ClerkColorPalette): Color = palette.foreground!!
