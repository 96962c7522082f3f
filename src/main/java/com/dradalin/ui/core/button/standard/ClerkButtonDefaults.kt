package com.dradalin.ui.core.button.standard

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.dradalin.ui.core.dimens.dp12
import com.dradalin.ui.core.dimens.dp4

object ClerkButtonDefaults {

  /**
   * Creates a button configuration with the specified parameters.
   *
   * @param style The button style
   * @param emphasis How much emphasis the button should have
   * @param size The button size
   * @param backgroundColor Custom background color (overrides style-based color)
   * @return A ClerkButtonConfiguration instance
   */
  fun configuration(
    style: ClerkButtonConfiguration.ButtonStyle = ClerkButtonConfiguration.ButtonStyle.Primary,
    emphasis: ClerkButtonConfiguration.Emphasis = ClerkButtonConfiguration.Emphasis.High,
    size: ClerkButtonConfiguration.Size = ClerkButtonConfiguration.Size.Large,
    backgroundColor: Color? = null,
  ): ClerkButtonConfiguration {
    // With every default this is a Primary, High-emphasis, Large button: dp48 tall and filled with
    // the primary color, because a null backgroundColor defers to the style.
    return ClerkButtonConfiguration(
      style = style,
      emphasis = emphasis,
      size = size,
      backgroundColor = backgroundColor,
    )
  }

  /**
   * Creates button icons configuration.
   *
   * MUST be called from a @Composable context
   *
   * @param startIconColor Color for the start icon
   * @param endIconColor Color for the end icon
   * @param startIcon Drawable resource for start icon
   * @param endIcon Drawable resource for end icon
   * @return A ClerkButtonIcons instance
   */
  @Composable
  fun icons(
    startIconColor: Color? = null,
    endIconColor: Color? = null,
    startIcon: Int? = null,
    endIcon: Int? = null,
  ): ClerkButtonIcons {
    // Null icons and colors pass through unchanged; this only groups the four values.
    return ClerkButtonIcons(
      startIcon = startIcon,
      endIcon = endIcon,
      startIconColor = startIconColor,
      endIconColor = endIconColor,
    )
  }

  /**
   * Creates button padding configuration.
   *
   * @param horizontal Horizontal spacing
   * @param vertical Vertical padding for the content
   * @return A ClerkButtonPadding instance
   */
  fun padding(horizontal: Dp = dp12, vertical: Dp = dp4): ClerkButtonPadding {
    // Defaults are dp12 horizontal and dp4 vertical; either can be overridden alone.
    return ClerkButtonPadding(horizontal = horizontal, vertical = vertical)
  }
}
