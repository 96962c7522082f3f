/*
 * Draws a full-width tappable text row with a themed background and a faint ripple in the
 * palette's highlight color. The row is wrapped in ClerkMaterialTheme. A preview at the end
 * renders the row with sample text.
 */
package com.dradalin.ui.userprofile.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview

import highlight.highlightColor
import surface.themedBackground

import com.dradalin.ui.core.dimens.mediumSpacing
import com.dradalin.ui.core.dimens.rowVerticalPadding
import com.dradalin.ui.core.extensions.withMediumWeight
import com.dradalin.ui.theme.ClerkMaterialTheme

/**
 * The default color needs palette.primary to be set; if it is null and no color is passed, the call
 * throws.
 */
@Composable
internal fun UserProfileButtonRow(
  text: String,
  modifier: Modifier = Modifier,
  color: Color = ClerkMaterialTheme.colors.palette.primary!!,
  style: TextStyle = ClerkMaterialTheme.typography.bodyLarge.withMediumWeight(),
  onClick: () -> Unit,
) {
  // Remembered so the same interaction state survives recomposition.
  val interactionSource = remember { MutableInteractionSource() }
  // The background and ripple are read inside this wrapper, but the default color and style were
  // already read in the caller's context before it.
  ClerkMaterialTheme {
    // Order matters here: the background comes before clickable, so the ripple draws over it. The
    // padding comes after clickable, so the padded area stays inside the touch target. The
    // caller's modifier is applied last, inside that padding.
    Box(
      modifier =
        themedBackground(ClerkMaterialTheme.colors.palette, Modifier.fillMaxWidth())
          .clickable(
            interactionSource = interactionSource,
            indication =
              ripple(color = highlightColor(ClerkMaterialTheme.colors.palette).copy(alpha = 0.1f)),
            role = Role.Button,
            onClick = onClick,
          )
          .padding(vertical = rowVerticalPadding)
          .padding(horizontal = mediumSpacing)
          .then(modifier),
      contentAlignment = Alignment.CenterStart,
    ) {
      Text(text = text, color = color, style = style)
    }
  }
}

@Preview
@Composable
private fun PreviewUserProfileButtonRow() {
  // Only text and onClick are passed, so the preview uses the default color and style.
  ClerkMaterialTheme { UserProfileButtonRow(text = "Button Row", onClick = {}) }
}
