/*
 * Fixed dp sizes for the UI: a raw scale named by value, then role names that alias entries of
 * that scale, so several roles change together when one scale entry changes.
 */
package com.dradalin.ui.core.dimens

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

val dp1: Dp = 1.dp
val dp2: Dp = 2.dp
val dp4: Dp = 4.dp
val dp6: Dp = 6.dp
val dp8: Dp = 8.dp
val dp12: Dp = 12.dp
val dp14: Dp = 14.dp
val dp16: Dp = 16.dp
val dp18: Dp = 18.dp
val dp20: Dp = 20.dp
val dp24: Dp = 24.dp
val dp32: Dp = 32.dp
val dp48: Dp = 48.dp
val dp80: Dp = 80.dp
val dp96: Dp = 96.dp

/**
 * Zero width, for a border that takes no space; borderWidth and dividerThickness below both alias
 * dp1.
 */
val noBorderWidth: Dp = 0.dp
val borderWidth: Dp = dp1
val dividerThickness: Dp = dp1
val avatar: Dp = dp32
val contentHorizontalPadding: Dp = dp16
val defaultHeaderSpacing: Dp = dp32
val identifierHorizontalPadding: Dp = dp12
val itemStartPadding: Dp = dp12
val mediumSpacing: Dp = dp16
val rowVerticalPadding: Dp = dp12
val sheetHorizontalPadding: Dp = dp20
val sheetVerticalPadding: Dp = dp16
val titleBottomPadding: Dp = dp4
