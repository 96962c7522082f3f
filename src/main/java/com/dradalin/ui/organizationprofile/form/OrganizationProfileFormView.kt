/*
 * Renders a form that edits an organization's name, optional slug and logo, and hands one
 * OrganizationProfileFormSubmit to the caller. Name and slug live in saveable state that resets
 * when the caller passes new values. Logo state combines a file the user picked, a cached copy of
 * logoUrl made by a LaunchedEffect, and a remove flag; these resolve to a single preview model.
 * Pickers copy the chosen content into cache files so that submit can send a File. Submit trims
 * the inputs, checks the slug only when slugs are enabled, and otherwise forwards everything
 * without further checks.
 */
package com.dradalin.ui.organizationprofile.form

import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import buttoncolors.pillSurfaceColor
import coil3.compose.SubcomposeAsyncImage
import com.dradalin.ui.R
import com.dradalin.ui.core.button.standard.ClerkButton
import com.dradalin.ui.core.dimens.dp1
import com.dradalin.ui.core.dimens.dp12
import com.dradalin.ui.core.dimens.dp14
import com.dradalin.ui.core.dimens.dp16
import com.dradalin.ui.core.dimens.dp2
import com.dradalin.ui.core.dimens.dp24
import com.dradalin.ui.core.dimens.dp48
import com.dradalin.ui.core.dimens.dp8
import com.dradalin.ui.core.dimens.dp96
import com.dradalin.ui.core.extensions.withMediumWeight
import com.dradalin.ui.core.input.ClerkTextField
import com.dradalin.ui.sessiontask.organization.createOrganizationSlug
import com.dradalin.ui.sessiontask.organization.isValidOrganizationSlug
import com.dradalin.ui.theme.ClerkMaterialTheme
import contentcolors.secondaryContentColor
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import surfacecolors.logoSurfaceColor

/**
 * A null slug marks a new organization, whose slug is derived from the name as the user types.
 * When showSubmit is false, every input and logo action is disabled, and so is the button.
 */
@Composable
internal fun OrganizationProfileFormView(
  name: String,
  slug: String?,
  isSlugEnabled: Boolean,
  submitText: String,
  isLoading: Boolean,
  onSubmit: (OrganizationProfileFormSubmit) -> Unit,
  modifier: Modifier = Modifier,
  logoUrl: String? = null,
  isLogoPending: Boolean = false,
  showLogoSection: Boolean = false,
  canRemoveLogo: Boolean = false,
  useAvatarLogoSection: Boolean = false,
  showSubmit: Boolean = true,
  headerContent: (@Composable () -> Unit)? = null,
  footerContent: (@Composable () -> Unit)? = null,
) {
  val context = LocalContext.current
  // This is resolved during composition because stringResource is composable and cannot be called
  // inside the onClick lambda below.
  val invalidSlugError = stringResource(R.string.enter_a_valid_organization_slug)
  // Keyed on name, so a new value from the caller replaces the user's edit, while edits survive
  // recomposition and saved-state restore.
  var nameState by rememberSaveable(name) { mutableStateOf(name) }
  var slugState by rememberSaveable(slug) { mutableStateOf(slug ?: "") }
  // Not keyed, so an error stays until the next name or slug edit clears it.
  var slugError by rememberSaveable { createNullState() }
  // Held with plain remember rather than rememberSaveable, so a pick or a cached copy is lost when
  // the activity is recreated.
  var pickedLogoFile by remember { mutableStateOf<File?>(null) }
  var defaultLogoFile by remember { mutableStateOf<File?>(null) }
  // Resets to false whenever logoUrl or isLogoPending changes, so a pending removal is dropped
  // once the caller reports a new logo state.
  var removeLogo by rememberSaveable(logoUrl, isLogoPending) { mutableStateOf(false) }
  var isLogoLoading by remember { mutableStateOf(false) }
  val imagePickerLauncher =
    rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
      if (uri != null) {
        pickedLogoFile = copyUriToCacheFile(context, uri)
        removeLogo = false
      }
    }
  // This is the same handling as the file chooser, but it uses the system photo picker limited to
  // images.
  val photoPickerLauncher =
    rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri: Uri? ->
      if (uri != null) {
        pickedLogoFile = copyUriToCacheFile(context, uri)
        removeLogo = false
      }
    }

  LaunchedEffect(logoUrl, showLogoSection) {
    // Skips the download once the user has picked a file, so a late fetch can't replace their
    // choice. The effect reruns whenever logoUrl or showLogoSection changes, cancelling a fetch in
    // progress, so a rerun that skips it clears the loading flag.
    if (!showLogoSection || logoUrl.isNullOrBlank() || pickedLogoFile != null) {
      isLogoLoading = false
      return@LaunchedEffect
    }
    isLogoLoading = true
    defaultLogoFile = loadDefaultLogoFile(context, logoUrl)
    isLogoLoading = false
 }

  Column(
    modifier = modifier.fillMaxWidth(),
    verticalArrangement = Arrangement.spacedBy(dp24),
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    headerContent?.invoke()

    // The first match wins: a removal, then a user pick, then the cached copy, then the raw URL
    // string for Coil to load. For example, if the server has no logo (canRemoveLogo false) and
    // the user picks then removes, both files clear and removeLogo stays false, so a non-blank
    // logoUrl would show again.
    val logo =
      when {
        removeLogo -> null
        pickedLogoFile != null -> pickedLogoFile
        defaultLogoFile != null -> defaultLogoFile
        logoUrl?.isNotBlank() == true -> logoUrl
        else -> null
      }
    // Remove is offered for a local pick even when the server has no logo to delete.
    val canRemove = pickedLogoFile != null || canRemoveLogo
    val logoActionsEnabled = showSubmit && !isLoading
    val onPickPhoto = {
      photoPickerLauncher.launch(
        PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
      )
    }
    val onChooseFile = { imagePickerLauncher.launch("image/*") }
    val onRemoveLogo = {
      pickedLogoFile = null
      defaultLogoFile = null
      // Deletion is only requested when a logo already exists
      removeLogo = canRemoveLogo
    }

    // Only the avatar section receives the file chooser. The standard section uploads through the
    // photo picker alone.
    if (showLogoSection && useAvatarLogoSection) {
      OrganizationAvatarLogoSection(
        logo,
        isLogoLoading,
        canRemove,
        logoActionsEnabled,
        LogoUploadActions(onPickPhoto, onChooseFile, onRemoveLogo),
      )
    } else if (showLogoSection) {
      OrganizationLogoSection(
        logo = logo,
        isPending = isLogoLoading,
        canRemove = canRemove,
        enabled = logoActionsEnabled,
        onUpload = onPickPhoto,
        onRemove = onRemoveLogo,
      )
    }

    OrganizationFormFields(
      name = nameState,
      slug = slugState,
      showSlug = isSlugEnabled,
      slugError = slugError,
      enabled = showSubmit && !isLoading,
      onNameChange = { value ->
        nameState = value
        if (slug == null) {
          // A new organization has no slug yet: it follows the name on every keystroke.
          slugState = createOrganizationSlug(value)
        }
        slugError = null
      },
      onSlugChange = { value ->
        slugState = value
        slugError = null
      },
    )

    // Enabled only with a non-blank name and while neither the submit nor the logo copy is
    // running. The logo sent is the pick or, failing that, the cached copy of logoUrl. An
    // untouched form with a cached logo therefore still submits that file, with removeLogo false.
    ClerkButton(
      modifier = Modifier.fillMaxWidth(),
      text = submitText,
      onClick = {
        val trimmedName = nameState.trim()
        val slugValue = slugState.trim()
        if (isSlugEnabled && !isValidOrganizationSlug(slugValue)) {
          // Shows the error under the slug field and returns without calling onSubmit. For
          // example, an empty slug fails this check whenever isValidOrganizationSlug rejects it.
          slugError = invalidSlugError
          return@ClerkButton
        }
        val submittedSlug = if (isSlugEnabled) slugValue else null
        onSubmit(
          OrganizationProfileFormSubmit(
            name = trimmedName,
            slug = submittedSlug,
            logoFile = pickedLogoFile ?: defaultLogoFile,
            removeLogo = removeLogo,
          )
        )
      },
      enabled = showSubmit && nameState.trim().isNotEmpty() && !isLoading && !isLogoLoading,
      isLoading = isLoading,
    )

    footerContent?.invoke()
  }
}

/**
 * Both fields take their values and errors from the caller and report every keystroke back,
 * keeping no state of their own.
 */
@Composable
private fun OrganizationFormFields(
  name: String,
  slug: String,
  showSlug: Boolean,
  slugError: String?,
  enabled: Boolean,
  onNameChange: (String) -> Unit,
  onSlugChange: (String) -> Unit,
) {
  Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(dp16)) {
    ClerkTextField(
      value = name,
      onValueChange = onNameChange,
      label = stringResource(id = R.string.organization_name),
      enabled = enabled,
    )
    // The slug field turns off capitalization and autocorrect and asks for an ASCII keyboard.
    if (showSlug) {
      ClerkTextField(
        value = slug,
        onValueChange = onSlugChange,
        label = stringResource(id = R.string.slug),
        errorText = slugError,
        isError = slugError != null,
        enabled = enabled,
        keyboardOptions =
          KeyboardOptions(
            capitalization = KeyboardCapitalization.None,
            autoCorrectEnabled = false,
            keyboardType = KeyboardType.Ascii,
          ),
      )
    }
  }
}

/**
 * The logo is either a File or a URL string, and either is passed straight to Coil as the model.
 * The placeholder icon shows while loading, on error and when there is no logo.
 */
@Composable
private fun LogoPreview(logo: Any?, isPending: Boolean) {
  Box(modifier = Modifier.size(dp96).clip(CircleShape), contentAlignment = Alignment.Center) {
    Surface(
      modifier = Modifier.fillMaxSize(),
      shape = CircleShape,
      color = logoSurfaceColor(ClerkMaterialTheme.colors.palette),
      border = BorderStroke(width = dp1, color = ClerkMaterialTheme.computedColors.borderColor),
    ) {
      if (logo != null) {
        SubcomposeAsyncImage(
          model = logo,
          contentDescription = stringResource(id = R.string.logo),
          modifier = Modifier.fillMaxSize(),
          loading = { OrganizationPlaceholderIcon() },
          error = { OrganizationPlaceholderIcon() },
          contentScale = ContentScale.Crop,
        )
      } else {
        OrganizationPlaceholderIcon()
      }
    }
    if (isPending) {
      // Dimmed overlay while the logo is being prepared
      Surface(
        modifier = Modifier.fillMaxSize(),
        color = ClerkMaterialTheme.colors.palette.shadow!!.copy(alpha = 0.25f),
      ) {
        Box(contentAlignment = Alignment.Center) { CircularProgressIndicator() }
      }
    }
  }
}

/**
 * A row layout with the preview on the left, and upload, optional remove and a size hint stacked
 * on the right.
 */
@Composable
private fun OrganizationLogoSection(
  logo: Any?,
  isPending: Boolean,
  canRemove: Boolean,
  enabled: Boolean,
  onUpload: () -> Unit,
  onRemove: () -> Unit,
) {
  Row(
    modifier = Modifier.fillMaxWidth(),
    horizontalArrangement = Arrangement.spacedBy(dp16),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    LogoPreview(logo = logo, isPending = isPending)
    Column(verticalArrangement = Arrangement.spacedBy(dp12)) {
      PillActionButton(
        label = stringResource(id = R.string.upload_logo),
        enabled = enabled,
        onClick = onUpload,
      )
      if (canRemove) {
        PillActionButton(
          label = stringResource(id = R.string.remove_logo),
          enabled = enabled,
          onClick = onRemove,
        )
      }
      Text(
        text = stringResource(id = R.string.recommended_logo_size),
        style = ClerkMaterialTheme.typography.bodySmall,
        color = secondaryContentColor(ClerkMaterialTheme.colors.palette),
      )
    }
  }
}

/**
 * A clickable pill surface. When disabled, clicks are ignored and the label switches to the muted
 * foreground color.
 */
@Composable
private fun PillActionButton(
  label: String,
  enabled: Boolean,
  onClick: () -> Unit,
) {
  Surface(
    modifier = Modifier.clickable(enabled = enabled, onClick = onClick),
    shape = ClerkMaterialTheme.shape,
    color = pillSurfaceColor(ClerkMaterialTheme.colors.palette),
    shadowElevation = dp2,
    border = BorderStroke(width = dp1, color = ClerkMaterialTheme.computedColors.buttonBorderColor),
  ) {
    Row(
      modifier = Modifier.padding(horizontal = dp14, vertical = dp8),
      horizontalArrangement = Arrangement.spacedBy(dp8),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      Text(
        text = label,
        style = ClerkMaterialTheme.typography.bodySmall.withMediumWeight(),
        color =
          if (enabled) ClerkMaterialTheme.colors.palette.foreground!!
          else ClerkMaterialTheme.colors.palette.mutedForeground!!,
      )
    }
  }
}

/**
 * Fills its parent and centers a 48dp organization icon, so it lines up with the 96dp circular
 * preview.
 */
@Composable
private fun OrganizationPlaceholderIcon() {
  Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
    Icon(
      painter = painterResource(id = R.drawable.ic_organization),
      contentDescription = null,
      modifier = Modifier.size(dp48),
      tint = secondaryContentColor(ClerkMaterialTheme.colors.palette),
    )
  }
}

/**
 * Runs the blocking stream copy on the IO dispatcher and returns null when the content resolver
 * cannot open logoUrl.
 */
private suspend fun loadDefaultLogoFile(context: Context, logoUrl: String): File? =
  withContext(Dispatchers.IO) { copyUriToCacheFile(context, Uri.parse(logoUrl)) }

/**
 * Each call writes a new cache file named with System.nanoTime(), always with a .jpg suffix
 * whatever the content type. Any failure, including a null stream caught by requireNotNull, yields
 * null instead of throwing.
 */
private fun copyUriToCacheFile(context: Context, uri: Uri): File? {
  return runCatching {
      val tempFile = File(context.cacheDir, "organization_logo_${System.nanoTime()}.jpg")
      context.contentResolver.openInputStream(uri).use { input ->
        FileOutputStream(tempFile).use { output -> requireNotNull(input).copyTo(output) }
      }
      tempFile
    }
    .getOrNull()
}

/**
 * Supplies the explicit String? type that a bare mutableStateOf(null) in the rememberSaveable
 * initializer could not infer.
 */
private fun createNullState(): MutableState<String?> = mutableStateOf(null)

/**
 * What the form hands on: the trimmed name, the slug (null when slugs are off), the logo file to
 * upload (none to keep the logo) and whether to remove the logo.
 */
internal data class OrganizationProfileFormSubmit(
  val name: String,
  val slug: String?,
  val logoFile: File?,
  val removeLogo: Boolean,
)
