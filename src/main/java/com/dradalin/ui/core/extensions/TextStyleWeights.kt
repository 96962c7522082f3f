/*
 * Copies of a text style with only the font weight changed, for medium or semibold emphasis.
 */
package com.dradalin.ui.core.extensions

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

fun TextStyle.withMediumWeight(): TextStyle = copy(fontWeight = FontWeight.Medium)

fun TextStyle.withSemiBoldWeight(): TextStyle = copy(fontWeight = FontWeight.SemiBold)
