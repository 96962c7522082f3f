package com.dradalin.ui.core.menu

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.vector.ImageVector

/** One entry of ItemMoreMenu: tapping it passes [value] on. */
@Immutable
data class DropDownItem<T>(
    val value: T,
    val label: String,
    val icon: ImageVector? = null,
    val isDanger: Boolean = false,
    val isHidden: Boolean = false,
    val enabled: Boolean = true,
)
