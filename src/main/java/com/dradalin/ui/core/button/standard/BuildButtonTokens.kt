/*
 * Turns a button configuration and a disabled flag into the resolved ButtonStyleTokens for the
 * current theme. Size picks the text style and height. Emphasis picks the shadow and border. Style
 * combined with emphasis and the disabled flag picks the foreground and background colors. A
 * non-null configuration.backgroundColor replaces only the background lookup, and all other tokens
 * are still computed. It reads ClerkMaterialTheme, so it must be called from a composable context.
 */
package com.dradalin.ui.core.button.standard

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.dradalin.ui.core.dimens.dp1
import com.dradalin.ui.core.dimens.dp32
import com.dradalin.ui.core.dimens.dp48
import com.dradalin.ui.core.dimens.noBorderWidth
import com.dradalin.ui.theme.ClerkMaterialTheme

/**
 * Palette reads use !!, so the call throws NullPointerException if the active palette lacks a
 * color needed by the chosen branch; for example, a disabled Secondary button needs both
 * foreground and muted.
 */
@Composable
@Suppress("LongMethod")
internal fun buildButtonTokens(
  configuration: ClerkButtonConfiguration,
  isDisabled: Boolean,
): ButtonStyleTokens {
  val textStyle =
    when (configuration.size) {
      ClerkButtonConfiguration.Size.Small -> ClerkMaterialTheme.typography.titleSmall
      ClerkButtonConfiguration.Size.Large -> ClerkMaterialTheme.typography.titleMedium
    }

  val height =
    when (configuration.size) {
      ClerkButtonConfiguration.Size.Small -> dp32
      ClerkButtonConfiguration.Size.Large -> dp48
    }

  // Only Low and High can have a shadow, and disabling removes it; for example, High with
  // isDisabled true gives false, and None is false either way.
  val hasShadow =
    when (configuration.emphasis) {
      ClerkButtonConfiguration.Emphasis.None -> false
      ClerkButtonConfiguration.Emphasis.Low,
      ClerkButtonConfiguration.Emphasis.High -> !isDisabled
    }

  // Border styles
  val borderWidth =
    when (configuration.emphasis) {
      ClerkButtonConfiguration.Emphasis.None -> noBorderWidth
      ClerkButtonConfiguration.Emphasis.Low,
      ClerkButtonConfiguration.Emphasis.High -> dp1
    }

  // Border width and color depend only on emphasis and ignore style and disabled state; None pairs
  // the noBorderWidth constant with a transparent color.
  val borderColor =
    when (configuration.emphasis) {
      ClerkButtonConfiguration.Emphasis.None -> Color.Transparent
      ClerkButtonConfiguration.Emphasis.Low,
      ClerkButtonConfiguration.Emphasis.High -> ClerkMaterialTheme.computedColors.borderColor
    }

  // Calculate foreground color
  val foreground =
    when (configuration.style) {
      // With None or Low, content is drawn in the primary color; High switches to
      // primaryForeground, matching the primary fill chosen below.
      ClerkButtonConfiguration.ButtonStyle.Primary -> {
        when (configuration.emphasis) {
          ClerkButtonConfiguration.Emphasis.None,
          ClerkButtonConfiguration.Emphasis.Low -> ClerkMaterialTheme.colors.palette.primary!!
          ClerkButtonConfiguration.Emphasis.High ->
            ClerkMaterialTheme.colors.palette.primaryForeground!!
        }
      }
      // Secondary ignores emphasis for both foreground and background, and only the disabled flag
      // changes it.
      ClerkButtonConfiguration.ButtonStyle.Secondary -> {
        if (isDisabled) ClerkMaterialTheme.colors.palette.foreground!!
        else ClerkMaterialTheme.colors.palette.secondaryButtonForeground!!
      }
      // The foreground for Negative ignores isDisabled, so a disabled High negative button keeps
      // primaryForeground text over disabledBackground.
      ClerkButtonConfiguration.ButtonStyle.Negative -> {
        when (configuration.emphasis) {
          ClerkButtonConfiguration.Emphasis.None,
          ClerkButtonConfiguration.Emphasis.Low -> ClerkMaterialTheme.colors.palette.danger!!
          ClerkButtonConfiguration.Emphasis.High ->
            ClerkMaterialTheme.colors.palette.primaryForeground!!
        }
      }
    }

  // Calculate background color
  val backgroundColor =
    configuration.backgroundColor
      ?: when (configuration.style) {
        // This is reached only when configuration.backgroundColor is null; a custom color wins
        // even when disabled, while foreground, border and shadow still follow the rules above.
        ClerkButtonConfiguration.ButtonStyle.Primary -> {
          when (configuration.emphasis) {
            ClerkButtonConfiguration.Emphasis.None,
            ClerkButtonConfiguration.Emphasis.Low -> {
              if (isDisabled) ClerkMaterialTheme.colors.palette.muted!!
              else ClerkMaterialTheme.colors.palette.background!!
            }
            ClerkButtonConfiguration.Emphasis.High -> {
              // Disabled High uses the computed emphasisBackground, whereas disabled None or Low
              // uses the palette's muted color.
              if (isDisabled) ClerkMaterialTheme.computedColors.emphasisBackground
              else ClerkMaterialTheme.colors.palette.primary!!
            }
          }
        }
        ClerkButtonConfiguration.ButtonStyle.Secondary -> {
          if (isDisabled) ClerkMaterialTheme.colors.palette.muted!!
          else ClerkMaterialTheme.colors.palette.secondaryButtonBackground!!
        }
        ClerkButtonConfiguration.ButtonStyle.Negative -> {
          when (configuration.emphasis) {
            // Negative - plain background with danger-colored text
            ClerkButtonConfiguration.Emphasis.None,
            ClerkButtonConfiguration.Emphasis.Low -> {
              // Both Negative emphasis levels share disabledBackground when disabled, so only the
              // enabled state tells them apart.
              if (isDisabled) ClerkMaterialTheme.computedColors.disabledBackground
              else ClerkMaterialTheme.colors.palette.background!!
            }
            // Negative - filled with danger color
            ClerkButtonConfiguration.Emphasis.High -> {
              if (isDisabled) ClerkMaterialTheme.computedColors.disabledBackground
              else ClerkMaterialTheme.colors.palette.danger!!
            }
          }
        }
      }

  return ButtonStyleTokens(
    textStyle = textStyle,
    foreground = foreground,
    height = height,
    backgroundColor = backgroundColor,
    borderWidth = borderWidth,
    borderColor = borderColor,
    hasShadow = hasShadow,
  )
}
