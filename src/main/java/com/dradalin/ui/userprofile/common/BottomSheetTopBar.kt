/*
 * Draws a bottom-sheet header: a full-width row with a centered title and a close icon button on
 * the right, then a thin divider. Two equally weighted spacers around the title share the leftover
 * width, and the close button hands its taps straight to the caller's onClick.
 */
package com.dradalin.ui.userprofile.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import palette.contentColor

import com.dradalin.ui.R
import com.dradalin.ui.core.dimens.dividerThickness
import com.dradalin.ui.core.dimens.mediumSpacing
import com.dradalin.ui.core.dimens.sheetHorizontalPadding
import com.dradalin.ui.core.dimens.titleBottomPadding
import com.dradalin.ui.core.extensions.withSemiBoldWeight
import com.dradalin.ui.theme.ClerkMaterialTheme

@Composable
internal fun BottomSheetTopBar(text: String, onClick: () -> Unit) {
  Row(
    modifier = Modifier.fillMaxWidth().padding(horizontal = sheetHorizontalPadding),
    horizontalArrangement = Arrangement.SpaceBetween,
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // Empty button balancing the close button so the title stays centered.
    IconButton(onClick = {}) {}
    // Both spacers have weight 1f, so the spare width is split evenly and the title is centered
    // only while both side buttons have the same width.
    Spacer(Modifier.weight(1f))
    Text(
      text = text,
      modifier = Modifier.padding(bottom = titleBottomPadding),
      color = contentColor(ClerkMaterialTheme.colors.palette),
      style = ClerkMaterialTheme.typography.titleMedium.withSemiBoldWeight(),
    )
    Spacer(Modifier.weight(1f))
    // This is the only button that responds to taps, and what closing does is left entirely to the
    // caller's onClick.
    IconButton(onClick = onClick) {
      Icon(
        painter = painterResource(R.drawable.ic_cross),
        contentDescription = stringResource(R.string.close),
        modifier = Modifier.size(mediumSpacing),
        tint = contentColor(ClerkMaterialTheme.colors.palette),
      )
    }
  }
  // The divider is emitted after the Row, not inside it, so its placement depends on the caller's
  // layout; inside a Column it appears directly below the bar.
  HorizontalDivider(
    thickness = dividerThickness,
    color = ClerkMaterialTheme.computedColors.dividerBackground,
  )
}
