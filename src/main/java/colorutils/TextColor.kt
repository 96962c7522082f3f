package colorutils

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance

/** Dark text on a light [background], light text on a dark one. */
fun textColorFor(background: Color): Color = if (background.luminance() > 0.5f) Color(0xFF212126) else Color.White
