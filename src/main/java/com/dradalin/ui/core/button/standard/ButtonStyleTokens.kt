/*
 * Holds the resolved look of a standard button, meaning text style, colors, height, border and
 * shadow flag, as one immutable value built by buildButtonTokens.
 */
package com.dradalin.ui.core.button.standard

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

@Immutable
internal data class ButtonStyleTokens(
  val textStyle: TextStyle,
  val foreground: Color,
  val height: Dp,
  val backgroundColor: Color,
  val borderWidth: Dp,
  val borderColor: Color,
  val hasShadow: Boolean,
)
