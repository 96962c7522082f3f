/*
 * Renders an organization logo area: a square preview, a button below it, and a dropdown menu of
 * logo actions anchored to that button. OrganizationAvatarLogoSection keeps a saveable expanded
 * flag, sets it from the button, and wraps the caller's LogoUploadActions so that each menu choice
 * collapses the flag before running the caller's callback. The preview shows the image loaded
 * through Coil, or a dashed placeholder when there is no logo, while it loads, or when it fails.
 * While an upload runs, a translucent layer dims the preview. The remove item appears only when
 * the caller marks the logo removable.
 */
package com.dradalin.ui.organizationprofile.form

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import coil3.compose.SubcomposeAsyncImage
import com.dradalin.ui.R
import com.dradalin.ui.core.dimens.dp1
import com.dradalin.ui.core.dimens.dp12
import com.dradalin.ui.core.dimens.dp14
import com.dradalin.ui.core.dimens.dp2
import com.dradalin.ui.core.dimens.dp32
import com.dradalin.ui.core.dimens.dp8
import com.dradalin.ui.core.dimens.dp80
import com.dradalin.ui.theme.ClerkMaterialTheme

/**
 * Collapses the shared menu flag and then forwards to the caller's photo-library callback, so the
 * menu is already closed when that callback runs.
 */
internal fun dismissAndPickPhoto(actions: LogoUploadActions, isMenuExpanded: MutableState<Boolean>) {
  isMenuExpanded.value = false
  actions.onPhotoLibrarySelected()
}

/**
 * Same order as the photo case: close the menu, then call the caller's file callback.
 */
internal fun dismissAndChooseFile(actions: LogoUploadActions, isMenuExpanded: MutableState<Boolean>) {
  isMenuExpanded.value = false
  actions.onFileSelected()
}

/**
 * Closes the menu before the caller's remove callback, matching the two pick helpers.
 */
internal fun dismissAndRemoveLogo(actions: LogoUploadActions, isMenuExpanded: MutableState<Boolean>) {
  isMenuExpanded.value = false
  actions.onRemoveLogo()
}

@Composable
private fun DashedLogoPlaceholder() {
  // The color is read here and captured by the drawBehind lambda, which draws the dashed outline
  // behind the muted fill.
  val color = ClerkMaterialTheme.computedColors.dashedBorder
  Surface(
    modifier = Modifier.fillMaxSize().drawBehind { drawDashedBorder(color, this) },
    shape = RoundedCornerShape(dp12),
    color = ClerkMaterialTheme.colors.palette.muted!!,
  ) {}
}

// Draws a dashed rounded outline over the whole draw area.
private fun drawDashedBorder(color: Color, scope: DrawScope) {
  // Stroke width and corner radius go through the scope's density, so they scale with the screen.
  val strokeWidth = with(scope) { dp1.toPx() }
  val cornerRadius = with(scope) { dp12.toPx() }
  // The dash intervals are raw pixels (8 drawn, 6 gap, phase 0). Unlike the width and radius, they
  // do not scale with density.
  scope.drawRoundRect(
    color = color,
    cornerRadius = androidx.compose.ui.geometry.CornerRadius(cornerRadius, cornerRadius),
    style =
      Stroke(
        width = strokeWidth,
        pathEffect = PathEffect.dashPathEffect(floatArrayOf(8f, 6f), 0f),
      ),
  )
}

@Composable
private fun LogoAvatarPreview(logo: Any?, isUploading: Boolean) {
  Box(
    modifier = Modifier.size(dp80),
    contentAlignment = Alignment.Center,
  ) {
    // Any non-null model goes to Coil. The same placeholder fills the slot while loading and on
    // error, so the 80dp box never shows empty.
    if (logo == null) {
      DashedLogoPlaceholder()
    } else {
      SubcomposeAsyncImage(
        model = logo,
        contentDescription = stringResource(R.string.logo),
        modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(dp8)),
        loading = { DashedLogoPlaceholder() },
        error = { DashedLogoPlaceholder() },
        contentScale = ContentScale.Crop,
      )
    }

    // Declared after the image so it paints on top. The shadow color at 25% alpha dims the preview
    // without hiding it.
    if (isUploading) {
      Surface(
        modifier = Modifier.fillMaxSize(),
        shape = RoundedCornerShape(dp12),
        color = ClerkMaterialTheme.colors.palette.shadow!!.copy(alpha = 0.25f),
      ) {}
    }
  }
}

@Composable
private fun LogoMenuButton(label: String, isEnabled: Boolean, onClick: () -> Unit) {
  // With isEnabled false, clickable ignores taps. The label color switches to mutedForeground to
  // show that state.
  Surface(
    modifier = Modifier.height(dp32).clickable(enabled = isEnabled, onClick = onClick),
    shape = ClerkMaterialTheme.shape,
    color = ClerkMaterialTheme.colors.palette.background!!,
    border = BorderStroke(dp1, ClerkMaterialTheme.computedColors.buttonBorderColor),
    shadowElevation = dp2,
  ) {
    Box(modifier = Modifier.padding(horizontal = dp14), contentAlignment = Alignment.Center) {
      Text(
        text = label,
        color =
          if (isEnabled) {
            ClerkMaterialTheme.colors.palette.foreground!!
          } else {
            ClerkMaterialTheme.colors.palette.mutedForeground!!
          },
        style = ClerkMaterialTheme.typography.bodyMedium,
      )
    }
  }
}

@Composable
private fun LogoUploadMenu(
  isExpanded: Boolean,
  isLogoRemovable: Boolean,
  onDismissRequest: () -> Unit,
  actions: LogoUploadActions,
) {
  // Open state is driven entirely by the caller. The menu anchors to the enclosing Box, drops 8dp
  // below it, and has a fixed width.
  DropdownMenu(
    expanded = isExpanded,
    onDismissRequest = onDismissRequest,
    modifier = Modifier.width(menuWidth),
    offset = DpOffset(0.dp, dp8),
    shape = RoundedCornerShape(dp12),
  ) {
    // These callbacks are the wrapped actions, so picking an item also closes the menu.
    LogoUploadMenuItem(
      text = stringResource(R.string.photo_library),
      onClick = actions.onPhotoLibrarySelected,
      iconRes = R.drawable.ic_photo_library,
    )
    LogoUploadMenuItem(
      text = stringResource(R.string.choose_file),
      onClick = actions.onFileSelected,
      iconRes = R.drawable.ic_folder,
    )

    // Shown only when removable, with no icon and in the danger color.
    if (isLogoRemovable) {
      DropdownMenuItem(
        text = { Text(stringResource(R.string.remove_logo)) },
        onClick = actions.onRemoveLogo,
        colors =
          MenuDefaults.itemColors(textColor = ClerkMaterialTheme.colors.palette.danger!!),
      )
    }
  }
}

@Composable
private fun LogoUploadMenuItem(text: String, onClick: () -> Unit, iconRes: Int) {
  DropdownMenuItem(
    text = { Text(text) },
    onClick = onClick,
    leadingIcon = {
      Icon(painterResource(iconRes), null, tint = ClerkMaterialTheme.colors.palette.mutedForeground!!)
    },
  )
}

@Composable
internal fun OrganizationAvatarLogoSection(
  logo: Any?,
  isUploadingLogo: Boolean,
  isLogoRemovable: Boolean,
  isEnabled: Boolean,
  actions: LogoUploadActions,
) {
  // rememberSaveable keeps the open or closed state across recreation such as rotation; a Boolean
  // needs no custom saver.
  val isMenuExpanded = rememberSaveable { mutableStateOf(false) }

  Column(
    modifier = Modifier.fillMaxWidth(),
    verticalArrangement = Arrangement.spacedBy(dp12),
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    LogoAvatarPreview(logo = logo, isUploading = isUploadingLogo)

    // Wrapping the button and menu in one Box gives the DropdownMenu the button's position as its
    // anchor.
    Box {
      LogoMenuButton(
        label = stringResource(if (logo == null) R.string.upload_logo else R.string.change_logo),
        isEnabled = isEnabled,
        onClick = { isMenuExpanded.value = true },
      )

      LogoUploadMenu(
        isExpanded = isMenuExpanded.value,
        isLogoRemovable = isLogoRemovable,
        onDismissRequest = { isMenuExpanded.value = false },
        actions =
          LogoUploadActions(
            onPhotoLibrarySelected = {
              dismissAndPickPhoto(actions, isMenuExpanded)
            },
            onFileSelected = {
              dismissAndChooseFile(actions, isMenuExpanded)
            },
            onRemoveLogo = {
              dismissAndRemoveLogo(actions, isMenuExpanded)
            },
          ),
      )
    }
  }
}

private val menuWidth: Dp = 250.dp

/** The logo menu's choices: pick from the photo library, choose a file, remove the logo. */
internal data class LogoUploadActions(
  val onPhotoLibrarySelected: () -> Unit,
  val onFileSelected: () -> Unit,
  val onRemoveLogo: () -> Unit,
)
