/*
 * Provides fixed-size Spacer composables grouped by axis. Vertical ones set only a height and
 * Horizontal ones set only a width, each from a shared dp constant.
 */
package com.dradalin.ui.core.spacers

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dradalin.ui.core.dimens.dp12
import com.dradalin.ui.core.dimens.dp16
import com.dradalin.ui.core.dimens.dp20
import com.dradalin.ui.core.dimens.dp24
import com.dradalin.ui.core.dimens.dp32
import com.dradalin.ui.core.dimens.dp4
import com.dradalin.ui.core.dimens.dp8

/** Shared fixed-size spacer composables. */
internal object Spacers {

    /**
     * Each function emits one Spacer whose height is the dp constant in its name, for gaps between
     * items stacked in a column.
     */
    object Vertical {
        @Composable internal fun Spacer4() = Spacer(modifier = Modifier.height(dp4))

        @Composable internal fun Spacer8() = Spacer(modifier = Modifier.height(dp8))

        @Composable internal fun Spacer12() = Spacer(modifier = Modifier.height(dp12))

        @Composable internal fun Spacer16() = Spacer(modifier = Modifier.height(dp16))

        @Composable internal fun Spacer20() = Spacer(modifier = Modifier.height(dp20))

        @Composable internal fun Spacer24() = Spacer(modifier = Modifier.height(dp24))

        @Composable internal fun Spacer32() = Spacer(modifier = Modifier.height(dp32))
    }

    /**
     * Only the 8 and 16 widths exist here. They share names with Vertical functions, so calls name
     * the nested object to pick the axis.
     */
    object Horizontal {
        @Composable internal fun Spacer8() = Spacer(modifier = Modifier.width(dp8))

        @Composable internal fun Spacer16() = Spacer(modifier = Modifier.width(dp16))
    }
}
