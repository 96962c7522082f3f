/*
 * Draws a themed button from a ClerkButtonConfiguration. buildButtonTokens turns style, emphasis,
 * size, the optional background override and the disabled flag into colours, height, border and
 * shadow, and ClerkButton applies those tokens to a clickable Surface. Loading swaps the icons and
 * text for a spinner and stops clicks, but it does not change the tokens.
 */
package com.dradalin.ui.core.button.standard

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import com.dradalin.ui.core.dimens.dp16
import com.dradalin.ui.core.dimens.dp2
import com.dradalin.ui.core.dimens.dp8
import com.dradalin.ui.core.dimens.noBorderWidth
import com.dradalin.ui.theme.ClerkMaterialTheme

/**
 * A non-null backgroundColor replaces the computed background in every state, including disabled,
 * while the foreground still follows style and emphasis.
 */
@Immutable
data class ClerkButtonConfiguration(
    val style: ButtonStyle,
    val emphasis: Emphasis,
    val size: Size,
    val backgroundColor: Color?,
) {
    enum class ButtonStyle { Primary, Secondary, Negative }

    enum class Emphasis { None, Low, High }

    enum class Size { Small, Large }
}

/** Drawable icons before and after the text; a null colour takes the text colour. */
@Immutable
data class ClerkButtonIcons(val startIcon: Int?, val endIcon: Int?, val startIconColor: Color?, val endIconColor: Color?)

/**
 * Default padding is converted into PaddingValues with these horizontal and vertical values.
 */
@Immutable
data class ClerkButtonPadding(val horizontal: Dp, val vertical: Dp)

/** A button drawn from its configuration's tokens; while loading it shows a spinner and ignores taps. */
@Composable
fun ClerkButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    isLoading: Boolean = false,
    configuration: ClerkButtonConfiguration = ClerkButtonDefaults.configuration(),
    icons: ClerkButtonIcons = ClerkButtonDefaults.icons(),
    contentPadding: PaddingValues = ClerkButtonDefaults.padding().let { PaddingValues(it.horizontal, it.vertical) },
) {
    // Only enabled feeds isDisabled, so a loading button keeps its enabled colours.
    val tokens = buildButtonTokens(configuration, isDisabled = !enabled)
    // Clicks are off while loading even if enabled is true. A border is drawn only when the width
    // exceeds noBorderWidth, which drops it for None emphasis. Shadow elevation is dp2 when the
    // tokens allow a shadow.
    Surface(
        onClick = onClick,
        modifier = modifier.height(tokens.height),
        enabled = enabled && !isLoading,
        shape = ClerkMaterialTheme.shape,
        color = tokens.backgroundColor,
        border = BorderStroke(tokens.borderWidth, tokens.borderColor).takeIf { tokens.borderWidth > noBorderWidth },
        shadowElevation = if (tokens.hasShadow) dp2 else noBorderWidth,
    ) {
        Row(
            modifier = Modifier.padding(contentPadding),
            horizontalArrangement = Arrangement.spacedBy(dp8, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The spinner takes the text colour and a dp2 stroke in a dp16 box.
            if (isLoading) {
                CircularProgressIndicator(modifier = Modifier.size(dp16), color = tokens.foreground, strokeWidth = dp2)
            } else {
                // An icon without its own colour is tinted with the text colour.
                ButtonIcon(icons.startIcon, icons.startIconColor ?: tokens.foreground)
                // maxLines = 1 keeps the label on one line, so the height fixed by the tokens
                // holds.
                Text(text = text, color = tokens.foreground, style = tokens.textStyle, maxLines = 1)
                ButtonIcon(icons.endIcon, icons.endIconColor ?: tokens.foreground)
            }
        }
    }
}

@Composable
private fun ButtonIcon(icon: Int?, tint: Color) {
    // A null icon draws nothing. The null contentDescription marks the icon as decorative, since
    // the text already labels the button.
    if (icon != null) Icon(painter = painterResource(icon), contentDescription = null, modifier = Modifier.size(dp16), tint = tint)
}
