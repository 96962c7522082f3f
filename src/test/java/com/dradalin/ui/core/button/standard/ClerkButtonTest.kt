/*
 * Checks ClerkButton clicks and loading, and the style tokens buildButtonTokens derives from size,
 * emphasis, style, the disabled flag and a custom background. Tokens are built inside a
 * composition and compared with palette and computed colors read from ClerkMaterialTheme.
 */
package com.dradalin.ui.core.button.standard

import androidx.compose.foundation.layout.Column
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.dradalin.ui.R
import com.dradalin.ui.core.button.standard.ClerkButtonConfiguration.ButtonStyle
import com.dradalin.ui.core.button.standard.ClerkButtonConfiguration.Emphasis
import com.dradalin.ui.core.button.standard.ClerkButtonConfiguration.Size
import com.dradalin.ui.core.dimens.dp1
import com.dradalin.ui.core.dimens.dp32
import com.dradalin.ui.core.dimens.dp48
import com.dradalin.ui.core.dimens.noBorderWidth
import com.dradalin.ui.theme.ClerkMaterialTheme
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ClerkButtonTest {
    @get:Rule val rule = createComposeRule()
    private val palette = ClerkMaterialTheme.colors.palette
    private val computed = ClerkMaterialTheme.computedColors

    /**
     * Every case is built in one setContent, written into an array by index and read back after
     * waitForIdle. A slot left null because composition never ran fails at !!.
     */
    private fun tokens(vararg cases: Pair<ClerkButtonConfiguration, Boolean>): List<ButtonStyleTokens> {
        val out = arrayOfNulls<ButtonStyleTokens>(cases.size)
        rule.setContent { cases.forEachIndexed { i, (configuration, disabled) -> out[i] = buildButtonTokens(configuration, disabled) } }
        rule.waitForIdle()
        return out.map { it!! }
    }

    /**
     * Shorthand for ClerkButtonDefaults.configuration, with a large size and no custom background
     * unless given.
     */
    private fun config(style: ButtonStyle, emphasis: Emphasis, size: Size = Size.Large, background: Color? = null) =
        ClerkButtonDefaults.configuration(style, emphasis, size, background)

    @Test
    fun buttonFromDefaultsClicksAndSpinsWhileLoading() {
        var clicks = 0
        rule.setContent {
            Column {
                ClerkButton("Save", { clicks++ }, icons = ClerkButtonDefaults.icons(endIcon = R.drawable.ic_edit))
                ClerkButton("Wait", { clicks++ }, isLoading = true)
            }
        }
        rule.onNodeWithText("Save").performClick()
        rule.onNodeWithText("Wait").assertDoesNotExist()
        // While loading, the label is replaced by an indeterminate progress indicator. Clicking it
        // does not count, so only the Save click reaches clicks.
        rule.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).performClick()
        assertEquals(1, clicks)
    }

    @Test
    fun tokensFollowSizeEmphasisStyleDisabledAndCustomBackground() {
        val t = tokens(
            ClerkButtonDefaults.configuration() to false,
            config(ButtonStyle.Primary, Emphasis.None, Size.Small) to false,
            config(ButtonStyle.Primary, Emphasis.Low) to true,
            config(ButtonStyle.Primary, Emphasis.High) to true,
            config(ButtonStyle.Secondary, Emphasis.High) to true,
            config(ButtonStyle.Negative, Emphasis.High) to false,
            config(ButtonStyle.Negative, Emphasis.Low) to true,
            config(ButtonStyle.Negative, Emphasis.High, background = Color.Cyan) to true,
        )
        val typography = ClerkMaterialTheme.typography
        // Default configuration, enabled: dp48 height, titleMedium text, a dp1 border, a shadow,
        // and primaryForeground on primary.
        with(t[0]) { assertEquals(listOf(dp48, typography.titleMedium, dp1, true, palette.primary, palette.primaryForeground), listOf(height, textStyle, borderWidth, hasShadow, backgroundColor, foreground)) }
        // Small with no emphasis: dp32 height, titleSmall, no border width and a transparent
        // border, no shadow, and primary text on the plain background.
        with(t[1]) { assertEquals(listOf(dp32, typography.titleSmall, noBorderWidth, Color.Transparent, false, palette.primary, palette.background), listOf(height, textStyle, borderWidth, borderColor, hasShadow, foreground, backgroundColor)) }
        // Low emphasis, disabled: the computed border color, no shadow, and primary text on muted.
        with(t[2]) { assertEquals(listOf(computed.borderColor, false, palette.primary, palette.muted), listOf(borderColor, hasShadow, foreground, backgroundColor)) }
        // High emphasis and disabled gives the computed emphasis background.
        assertEquals(computed.emphasisBackground, t[3].backgroundColor)
        assertEquals(listOf(palette.foreground, palette.muted), listOf(t[4].foreground, t[4].backgroundColor))
        assertEquals(listOf(palette.primaryForeground, palette.danger), listOf(t[5].foreground, t[5].backgroundColor))
        // Negative low emphasis, disabled: danger text on the computed disabled background, unlike
        // the enabled high case with primaryForeground on danger.
        assertEquals(listOf(palette.danger, computed.disabledBackground), listOf(t[6].foreground, t[6].backgroundColor))
        // A custom background wins even when disabled, so Cyan stays as the background under
        // primaryForeground.
        assertEquals(listOf(palette.primaryForeground, Color.Cyan), listOf(t[7].foreground, t[7].backgroundColor))
    }
}
