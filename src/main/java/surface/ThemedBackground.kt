package surface

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import com.dradalin.ui.theme.ClerkColorPalette

/** [modifier] on the palette's background. */
fun themedBackground(palette: ClerkColorPalette, modifier: Modifier): Modifier = modifier.background(palette.background!!)
