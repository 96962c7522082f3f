/*
 * Builds a Material 3 ColorScheme from a single seed ARGB color and exports it as a map from role
 * name to hex string. createColorScheme converts the seed to HCT and builds a tonal-spot dynamic
 * scheme for light or dark. It then resolves each Material dynamic color token against that scheme
 * through resolveColor. toColorMap formats every role of a scheme with colorToHex, producing
 * #RRGGBBAA strings. isDynamicColorSupported and isDarkMode are standalone checks a caller can use
 * to choose the seed source and the isDark flag.
 */
package theme

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.google.android.material.color.utilities.DynamicColor
import com.google.android.material.color.utilities.DynamicScheme
import com.google.android.material.color.utilities.Hct
import com.google.android.material.color.utilities.MaterialDynamicColors
import com.google.android.material.color.utilities.SchemeTonalSpot

/**
 * True on API level 31 (Android 12) and above.
 */
fun isDynamicColorSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

fun Context.isDarkMode(): Boolean {
  // uiMode packs several fields into one int. Masking keeps only the night bits, so the UI type
  // bits cannot affect the comparison. Both UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED lead to
  // false.
  val nightModeFlags = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
  return nightModeFlags == Configuration.UI_MODE_NIGHT_YES
}

/**
 * Every role comes from the one seed. The isDark flag only selects light or dark tones, so the
 * same argb and flag always yield the same scheme.
 */
fun createColorScheme(argb: Int, isDark: Boolean): ColorScheme {
  val hct = Hct.fromInt(argb)
  // The last argument is the contrast level. 0.0 gives standard contrast, with neither reduced nor
  // increased contrast.
  val scheme = SchemeTonalSpot(hct, isDark, 0.0)
  // MaterialDynamicColors only supplies the token definitions. The actual colors appear only when
  // each token is evaluated against the scheme.
  val dynamic = MaterialDynamicColors()

  // Roles are passed by name. toColorMap exports this same set of roles under the same names, so a
  // role added here needs a matching entry there to appear in the map.
  return ColorScheme(
    primary = scheme.resolveColor(dynamic.primary()),
    onPrimary = scheme.resolveColor(dynamic.onPrimary()),
    primaryContainer = scheme.resolveColor(dynamic.primaryContainer()),
    onPrimaryContainer = scheme.resolveColor(dynamic.onPrimaryContainer()),
    inversePrimary = scheme.resolveColor(dynamic.inversePrimary()),
    secondary = scheme.resolveColor(dynamic.secondary()),
    onSecondary = scheme.resolveColor(dynamic.onSecondary()),
    secondaryContainer = scheme.resolveColor(dynamic.secondaryContainer()),
    onSecondaryContainer = scheme.resolveColor(dynamic.onSecondaryContainer()),
    tertiary = scheme.resolveColor(dynamic.tertiary()),
    onTertiary = scheme.resolveColor(dynamic.onTertiary()),
    tertiaryContainer = scheme.resolveColor(dynamic.tertiaryContainer()),
    onTertiaryContainer = scheme.resolveColor(dynamic.onTertiaryContainer()),
    background = scheme.resolveColor(dynamic.background()),
    onBackground = scheme.resolveColor(dynamic.onBackground()),
    surface = scheme.resolveColor(dynamic.surface()),
    onSurface = scheme.resolveColor(dynamic.onSurface()),
    surfaceVariant = scheme.resolveColor(dynamic.surfaceVariant()),
    onSurfaceVariant = scheme.resolveColor(dynamic.onSurfaceVariant()),
    surfaceTint = scheme.resolveColor(dynamic.surfaceTint()),
    inverseSurface = scheme.resolveColor(dynamic.inverseSurface()),
    inverseOnSurface = scheme.resolveColor(dynamic.inverseOnSurface()),
    error = scheme.resolveColor(dynamic.error()),
    onError = scheme.resolveColor(dynamic.onError()),
    errorContainer = scheme.resolveColor(dynamic.errorContainer()),
    onErrorContainer = scheme.resolveColor(dynamic.onErrorContainer()),
    outline = scheme.resolveColor(dynamic.outline()),
    outlineVariant = scheme.resolveColor(dynamic.outlineVariant()),
    scrim = scheme.resolveColor(dynamic.scrim()),
    surfaceBright = scheme.resolveColor(dynamic.surfaceBright()),
    surfaceDim = scheme.resolveColor(dynamic.surfaceDim()),
    surfaceContainer = scheme.resolveColor(dynamic.surfaceContainer()),
    surfaceContainerHigh = scheme.resolveColor(dynamic.surfaceContainerHigh()),
    surfaceContainerHighest = scheme.resolveColor(dynamic.surfaceContainerHighest()),
    surfaceContainerLow = scheme.resolveColor(dynamic.surfaceContainerLow()),
    surfaceContainerLowest = scheme.resolveColor(dynamic.surfaceContainerLowest()),
    primaryFixed = scheme.resolveColor(dynamic.primaryFixed()),
    primaryFixedDim = scheme.resolveColor(dynamic.primaryFixedDim()),
    onPrimaryFixed = scheme.resolveColor(dynamic.onPrimaryFixed()),
    onPrimaryFixedVariant = scheme.resolveColor(dynamic.onPrimaryFixedVariant()),
    secondaryFixed = scheme.resolveColor(dynamic.secondaryFixed()),
    secondaryFixedDim = scheme.resolveColor(dynamic.secondaryFixedDim()),
    onSecondaryFixed = scheme.resolveColor(dynamic.onSecondaryFixed()),
    onSecondaryFixedVariant = scheme.resolveColor(dynamic.onSecondaryFixedVariant()),
    tertiaryFixed = scheme.resolveColor(dynamic.tertiaryFixed()),
    tertiaryFixedDim = scheme.resolveColor(dynamic.tertiaryFixedDim()),
    onTertiaryFixed = scheme.resolveColor(dynamic.onTertiaryFixed()),
    onTertiaryFixedVariant = scheme.resolveColor(dynamic.onTertiaryFixedVariant()),
  )
}

/**
 * getArgb computes the token's tone within this scheme and returns a packed ARGB int. Compose's
 * Color(Int) takes that int directly.
 */
private fun DynamicScheme.resolveColor(token: DynamicColor): Color {
  return Color(token.getArgb(this))
}

// Formats the color as #RRGGBBAA.
fun colorToHex(color: Color): String {
  // toArgb packs the color as an sRGB ARGB int, with alpha in the top byte.
  val argb = color.toArgb()
  // ushr shifts in zeros rather than the sign bit, so alpha always lands in 0..255 even when the
  // top bit is set.
  val alpha = (argb ushr 24) and 0xFF
  // Shifting left by 8 pushes the alpha byte off the top and frees the low byte for it. Example:
  // 0x80FF0000 (half-transparent red) becomes 0xFF000000 or 0x80, which is 0xFF000080.
  val rgba = (argb shl 8) or alpha
  // %08X pads to eight uppercase hex digits. A negative Int prints as its 32-bit pattern, so the
  // example above gives "#FF000080" with no minus sign.
  return "#%08X".format(rgba)
}

/**
 * Keys are the ColorScheme property names and values are #RRGGBBAA strings. mapOf keeps insertion
 * order, so iteration follows the listing below.
 */
fun ColorScheme.toColorMap(): Map<String, String> {
  return mapOf(
    "primary" to colorToHex(primary),
    "onPrimary" to colorToHex(onPrimary),
    "primaryContainer" to colorToHex(primaryContainer),
    "onPrimaryContainer" to colorToHex(onPrimaryContainer),
    "inversePrimary" to colorToHex(inversePrimary),
    "secondary" to colorToHex(secondary),
    "onSecondary" to colorToHex(onSecondary),
    "secondaryContainer" to colorToHex(secondaryContainer),
    "onSecondaryContainer" to colorToHex(onSecondaryContainer),
    "tertiary" to colorToHex(tertiary),
    "onTertiary" to colorToHex(onTertiary),
    "tertiaryContainer" to colorToHex(tertiaryContainer),
    "onTertiaryContainer" to colorToHex(onTertiaryContainer),
    "background" to colorToHex(background),
    "onBackground" to colorToHex(onBackground),
    "surface" to colorToHex(surface),
    "onSurface" to colorToHex(onSurface),
    "surfaceVariant" to colorToHex(surfaceVariant),
    "onSurfaceVariant" to colorToHex(onSurfaceVariant),
    "surfaceTint" to colorToHex(surfaceTint),
    "inverseSurface" to colorToHex(inverseSurface),
    "inverseOnSurface" to colorToHex(inverseOnSurface),
    "error" to colorToHex(error),
    "onError" to colorToHex(onError),
    "errorContainer" to colorToHex(errorContainer),
    "onErrorContainer" to colorToHex(onErrorContainer),
    "outline" to colorToHex(outline),
    "outlineVariant" to colorToHex(outlineVariant),
    "scrim" to colorToHex(scrim),
    "surfaceBright" to colorToHex(surfaceBright),
    "surfaceDim" to colorToHex(surfaceDim),
    "surfaceContainer" to colorToHex(surfaceContainer),
    "surfaceContainerHigh" to colorToHex(surfaceContainerHigh),
    "surfaceContainerHighest" to colorToHex(surfaceContainerHighest),
    "surfaceContainerLow" to colorToHex(surfaceContainerLow),
    "surfaceContainerLowest" to colorToHex(surfaceContainerLowest),
    "primaryFixed" to colorToHex(primaryFixed),
    "primaryFixedDim" to colorToHex(primaryFixedDim),
    "onPrimaryFixed" to colorToHex(onPrimaryFixed),
    "onPrimaryFixedVariant" to colorToHex(onPrimaryFixedVariant),
    "secondaryFixed" to colorToHex(secondaryFixed),
    "secondaryFixedDim" to colorToHex(secondaryFixedDim),
    "onSecondaryFixed" to colorToHex(onSecondaryFixed),
    "onSecondaryFixedVariant" to colorToHex(onSecondaryFixedVariant),
    "tertiaryFixed" to colorToHex(tertiaryFixed),
    "tertiaryFixedDim" to colorToHex(tertiaryFixedDim),
    "onTertiaryFixed" to colorToHex(onTertiaryFixed),
    "onTertiaryFixedVariant" to colorToHex(onTertiaryFixedVariant),
  )
}
