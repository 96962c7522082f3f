/*
 * Builds one fixed light palette and derives two colour sets from it: ClerkThemeColors, which the
 * screens read directly, and ClerkComputedColors, which are translucent or muted variants.
 * ClerkMaterialTheme exposes both sets, a default Typography and a shape. The colour sets are
 * built once from the private palette. Only the shape reads LocalClerkTheme, which
 * ClerkThemeOverrideProvider can replace for a subtree. The ClerkMaterialTheme composable feeds
 * the same colours into a Material 3 light colour scheme.
 */
package com.dradalin.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.tooling.preview.Preview
import com.dradalin.api.ui.ClerkTheme

/** The theme's colours; each may be null where a theme leaves it unset. */
@Immutable
data class ClerkColorPalette(
    val primary: Color? = null,
    val primaryForeground: Color? = null,
    val background: Color? = null,
    val foreground: Color? = null,
    val muted: Color? = null,
    val mutedForeground: Color? = null,
    val danger: Color? = null,
    val shadow: Color? = null,
    val secondaryButtonBackground: Color? = null,
    val secondaryButtonForeground: Color? = null,
    val icon: Color,
)

/** The palette, and the colours the screens use directly. */
@Immutable
class ClerkThemeColors(val palette: ClerkColorPalette) {
    /**
     * Each non-null colour here is asserted with !!, so constructing this class throws if the
     * palette leaves background, foreground, mutedForeground or danger unset. Background and
     * surface share one palette colour, as do foreground and textPrimary.
     */
    val background: Color = palette.background!!
    val surface: Color = palette.background!!
    val foreground: Color = palette.foreground!!
    val textPrimary: Color = palette.foreground!!
    val textSecondary: Color = palette.mutedForeground!!
    val danger: Color = palette.danger!!
    /**
     * This stays nullable: callers that need it assert it themselves.
     */
    val primary: Color? = palette.primary
}

/** Colours derived from the palette. */
@Immutable
class ClerkComputedColors(palette: ClerkColorPalette) {
    /**
     * Borders are the foreground colour at reduced alpha (0.15, 0.2, 0.12), so they follow the
     * foreground and blend with whatever lies behind them.
     */
    val borderColor: Color = palette.foreground!!.copy(alpha = 0.15f)
    val buttonBorderColor: Color = palette.foreground!!.copy(alpha = 0.2f)
    val borderPrimaryDefault: Color = palette.foreground!!.copy(alpha = 0.12f)
    val dividerBackground: Color = palette.muted!!
    val dashedBorder: Color = palette.mutedForeground!!
    /**
     * This is the only derived colour that needs primary set; constructing with a null primary
     * throws here.
     */
    val emphasisBackground: Color = palette.primary!!.copy(alpha = 0.5f)
    val disabledBackground: Color = palette.mutedForeground!!.copy(alpha = 0.5f)
}

/**
 * Every colour the theme object exposes comes from this single palette instance.
 */
private val palette =
    ClerkColorPalette(
        primary = Color(0xFF5B3FD9),
        primaryForeground = Color.White,
        background = Color.White,
        foreground = Color(0xFF212126),
        muted = Color(0xFFEEEEF0),
        mutedForeground = Color(0xFF6B6D7A),
        danger = Color(0xFFD92D20),
        shadow = Color.Black,
        secondaryButtonBackground = Color.White,
        secondaryButtonForeground = Color(0xFF131316),
        icon = Color(0xFF6B6D7A),
    )

/**
 * If no provider is present, this yields a default ClerkTheme(). Because it is a static local,
 * providing a new value recomposes the whole subtree below the provider, not just the readers.
 */
internal val LocalClerkTheme = staticCompositionLocalOf { ClerkTheme() }

object ClerkMaterialTheme {
    /**
     * These are built once from the fixed palette, so they do not change with LocalClerkTheme.
     */
    val colors = ClerkThemeColors(palette)
    val computedColors = ClerkComputedColors(palette)
    val typography = Typography()

    /** Rounded by the current theme's border radius. */
    val shape: Shape
        /**
         * This is read on every access inside composition, so it follows whichever ClerkTheme is
         * nearest.
         */
        @Composable get() = RoundedCornerShape(LocalClerkTheme.current.design.borderRadius)
}

/** Material 3 components inside take the theme's colours and type. */
@Composable
fun ClerkMaterialTheme(content: @Composable () -> Unit) {
    val colors = ClerkMaterialTheme.colors
    // onPrimary comes straight from the palette because ClerkThemeColors has no field for it.
    // Material roles that are not listed keep lightColorScheme's defaults.
    MaterialTheme(
        colorScheme =
            lightColorScheme(
                primary = colors.primary!!,
                onPrimary = palette.primaryForeground!!,
                background = colors.background,
                onBackground = colors.foreground,
                surface = colors.surface,
                onSurface = colors.foreground,
                onSurfaceVariant = colors.textSecondary,
                error = colors.danger,
            ),
        typography = ClerkMaterialTheme.typography,
        content = content,
    )
}

/** Uses [theme] inside [content]; null keeps the current one. */
@Composable
fun ClerkThemeOverrideProvider(theme: ClerkTheme?, content: @Composable () -> Unit) {
    // With a null theme no provider is added, so the nearest outer LocalClerkTheme, or the
    // default, stays in force.
    if (theme == null) content() else CompositionLocalProvider(LocalClerkTheme provides theme, content = content)
}

/** A preview's backdrop: the theme's background behind [content]. */
@Composable
fun ClerkPreviewTheme(content: @Composable () -> Unit) {
    Surface(color = ClerkMaterialTheme.colors.background, content = content)
}

@Preview(showBackground = true)
annotation class ThemePreviews
