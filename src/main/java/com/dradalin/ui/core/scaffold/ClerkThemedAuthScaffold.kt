/*
 * Builds a themed sign-in style screen: a top app bar with optional logo, back button and trailing
 * content, then a centered column with title, optional subtitle, optional identifier chip, the
 * caller's content and a footer. The current user and session are collected from `Clerk` flows and
 * drive a signed-in avatar in the top bar. Tapping that avatar flips a `showAccountSheet` flag
 * held in `ClerkThemedAuthScaffold`, which makes `AuthSignedInAccountSheetHost` compose a modal
 * bottom sheet with the user's name, identifier and a log-out row. Dismissing the sheet clears the
 * flag, and log-out runs in a coroutine scope owned by the sheet.
 */
package com.dradalin.ui.core.scaffold

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.dradalin.api.Clerk
import com.dradalin.api.user.User
import com.dradalin.api.user.fullName
import com.dradalin.ui.R
import com.dradalin.ui.core.appbar.ClerkTopAppBar
import com.dradalin.ui.core.button.standard.ClerkButton
import com.dradalin.ui.core.button.standard.ClerkButtonConfiguration
import com.dradalin.ui.core.button.standard.ClerkButtonDefaults
import com.dradalin.ui.core.button.standard.buildButtonTokens
import com.dradalin.ui.core.composition.LocalOrganizationLogo
import com.dradalin.ui.core.dimens.avatar
import com.dradalin.ui.core.dimens.borderWidth
import com.dradalin.ui.core.dimens.contentHorizontalPadding
import com.dradalin.ui.core.dimens.defaultHeaderSpacing
import com.dradalin.ui.core.dimens.identifierHorizontalPadding
import com.dradalin.ui.core.dimens.itemStartPadding
import com.dradalin.ui.core.dimens.sheetHorizontalPadding
import com.dradalin.ui.core.dimens.sheetVerticalPadding
import com.dradalin.ui.core.error.ClerkErrorSnackbar
import com.dradalin.ui.core.extensions.withMediumWeight
import com.dradalin.ui.core.footer.SecuredByClerkView
import com.dradalin.ui.core.header.HeaderTextView
import com.dradalin.ui.core.header.HeaderType
import com.dradalin.ui.core.spacers.Spacers
import com.dradalin.ui.theme.ClerkMaterialTheme
import kotlinx.coroutines.launch

/**
 * The default `snackbarHostState` is remembered inside this call, so nothing outside can post to
 * it; callers that need to show errors in `ClerkErrorSnackbar` must pass their own state.
 */
@Composable
fun ClerkThemedAuthScaffold(
  title: String,
  modifier: Modifier = Modifier,
  snackbarHostState: SnackbarHostState = remember { SnackbarHostState() },
  onBackClick: () -> Unit = {},
  subtitle: String? = null,
  showLogo: Boolean = true,
  showBackButton: Boolean = true,
  topBarContent: @Composable (() -> Unit)? = null,
  identifier: String? = null,
  showIdentifierEdit: Boolean = true,
  onIdentifierEdit: () -> Unit = {},
  headerSpacing: Dp = defaultHeaderSpacing,
  showUserButton: Boolean = true,
  content: @Composable () -> Unit,
) {
  // Both flows are collected with lifecycle awareness, so a sign-in or sign-out elsewhere
  // recomposes the avatar and the sheet text without any callback from the caller.
  val user = Clerk.userFlow.collectAsStateWithLifecycle().value
  val session = Clerk.sessionFlow.collectAsStateWithLifecycle().value
  // Combines the caller's `showLogo` flag, the organization logo URL and whether a custom logo is
  // supplied through `LocalOrganizationLogo`.
  val shouldShowInstanceLogo =
    shouldShowInstanceLogo(
      hasLogo = showLogo,
      organizationLogoUrl = Clerk.organizationLogoUrl,
      hasCustomLogo = LocalOrganizationLogo.current != null,
    )
  // Uses `remember` rather than `rememberSaveable`, so an open sheet is closed again after the
  // activity is recreated.
  var showAccountSheet by remember { mutableStateOf(false) }
  // Falls back from full name to username to empty. For example, a blank full name with username
  // "ada" gives "ada", and a null user gives "" because `fullName()` is skipped and `orEmpty()`
  // runs.
  val accountSheetTitle = user?.fullName().orEmpty().ifBlank { user?.username.orEmpty() }
  // `?:` binds looser than `.orEmpty()`, so the username fallback applies only when the session or
  // its identifier is null; a non-null but blank session identifier still wins.
  val accountSheetIdentifier = session?.publicUserData?.identifier ?: user?.username.orEmpty()
  // An explicit top bar content replaces the signed-in avatar button.
  val defaultSignedInTopBarContent =
    topBarContent
      ?: signedInTrailingContent(
        showUserButton = showUserButton,
        user = user,
        onClick = { showAccountSheet = true },
      )

  // The theme wraps both the scaffold and the sheet host, so each can read `ClerkMaterialTheme`
  // colors.
  ClerkMaterialTheme {
    // The `!!` on the palette background means the theme must define a background color, or
    // composition throws.
    Scaffold(
      modifier = Modifier.then(modifier),
      topBar = {
        ClerkTopAppBar(
          onBackPress = onBackClick,
          showLogo = shouldShowInstanceLogo,
          showBackButton = showBackButton,
          backgroundColor = ClerkMaterialTheme.colors.palette.background!!,
          trailingContent = defaultSignedInTopBarContent,
        )
      },
      snackbarHost = { ClerkErrorSnackbar(snackbarHostState) },
    ) { innerPadding ->
      AuthScaffoldContent(
        innerPadding = innerPadding,
        title = title,
        subtitle = subtitle,
        identifier = identifier,
        showIdentifierEdit = showIdentifierEdit,
        onIdentifierEdit = onIdentifierEdit,
        headerSpacing = headerSpacing,
        content = content,
      )
    }

    // The host sits outside the `Scaffold` so the bottom sheet overlays the whole screen rather
    // than only its content area.
    AuthSignedInAccountSheetHost(
      user = user,
      showAccountSheet = showAccountSheet,
      title = accountSheetTitle,
      identifier = accountSheetIdentifier,
      onDismiss = { showAccountSheet = false },
    )
  }
}

/**
 * Lays out, in order, the title, an optional subtitle and an optional identifier, each preceded by
 * 8 dp, then `headerSpacing`, the content, 32 dp and the footer.
 */
@Composable
private fun AuthScaffoldContent(
  innerPadding: PaddingValues,
  title: String,
  subtitle: String?,
  identifier: String?,
  showIdentifierEdit: Boolean,
  onIdentifierEdit: () -> Unit,
  headerSpacing: Dp,
  content: @Composable () -> Unit,
) {
  // `innerPadding` comes first so the column starts below the top bar. Because `background`
  // follows both paddings, it fills only the padded inner area.
  Column(
    modifier =
      Modifier.fillMaxWidth()
        .padding(innerPadding)
        .padding(horizontal = contentHorizontalPadding)
        .background(ClerkMaterialTheme.colors.palette.background!!),
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    HeaderTextView(headerTitle = title, headerType = HeaderType.Title)

    // A null subtitle drops both the spacer and the header. An empty string still renders both.
    if (subtitle != null) {
      Spacers.Vertical.Spacer8()
      HeaderTextView(
        headerTitle = subtitle,
        headerType = HeaderType.Subtitle,
      )
    }

    if (identifier != null) {
      Spacers.Vertical.Spacer8()
      AuthIdentifierView(
        identifier = identifier,
        showEdit = showIdentifierEdit,
        onEdit = onIdentifierEdit,
      )
    }

    Spacer(modifier = Modifier.height(headerSpacing))
    content()
    Spacers.Vertical.Spacer32()

    SecuredByClerkView()
  }
}

/**
 * Shows the identifier either as an editable button with an edit icon or as a read-only surface
 * that copies the same button tokens, so both forms match in height and color.
 */
@Composable
private fun AuthIdentifierView(identifier: String, showEdit: Boolean, onEdit: () -> Unit) {
  val identifierConfig =
    ClerkButtonDefaults.configuration(
      style = ClerkButtonConfiguration.ButtonStyle.Secondary,
      emphasis = ClerkButtonConfiguration.Emphasis.High,
    )

  if (showEdit) {
    ClerkButton(
      text = identifier,
      onClick = onEdit,
      modifier = Modifier.widthIn(min = 120.dp),
      enabled = true,
      contentPadding = PaddingValues(horizontal = identifierHorizontalPadding),
      configuration = identifierConfig,
      icons =
        ClerkButtonDefaults.icons(
          endIconColor = ClerkMaterialTheme.colors.palette.mutedForeground!!,
          endIcon = R.drawable.ic_edit,
        ),
    )
  } else {
    // Tokens are built from the same secondary, high-emphasis configuration as the button branch,
    // with the disabled look turned off.
    val tokens =
      buildButtonTokens(identifierConfig, isDisabled = false)
    // `widthIn(min = 120.dp)` sets only a lower bound, so long identifiers widen the surface until
    // the `Text` ellipsizes them on a single line.
    Surface(
      modifier = Modifier.widthIn(min = 120.dp).height(tokens.height),
      shape = ClerkMaterialTheme.shape,
      color = tokens.backgroundColor,
      border =
        BorderStroke(
          borderWidth,
          ClerkMaterialTheme.colors.palette.shadow!!.copy(alpha = 0.08f),
        ),
    ) {
      Row(
        modifier = Modifier.padding(horizontal = identifierHorizontalPadding),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
      ) {
        Text(
          text = identifier,
          color = tokens.foreground,
          overflow = TextOverflow.Ellipsis,
          maxLines = 1,
          style = tokens.textStyle,
        )
      }
    }
  }
}

/**
 * Not composable itself: it returns a composable lambda only when the button is allowed and a user
 * exists. A null return gives the top bar no trailing content. The lambda captures `user.imageUrl`
 * as it was when the lambda was built.
 */
private fun signedInTrailingContent(
  showUserButton: Boolean,
  user: User?,
  onClick: () -> Unit,
): (@Composable () -> Unit)? {
  return if (showUserButton && user != null) {
    { AuthSignedInAvatarButton(imageUrl = user.imageUrl, onClick = onClick) }
  } else {
    null
  }
}

@Composable
private fun AuthSignedInAvatarButton(
  imageUrl: String,
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
) {
  val context = LocalContext.current
  // Keyed on context and URL, so the request is rebuilt, and the image reloaded, only when one of
  // them changes, not on every recomposition.
  val imageRequest =
    remember(context, imageUrl) {
      ImageRequest.Builder(context).data(imageUrl).crossfade(true).build()
    }

  IconButton(onClick = onClick, modifier = modifier) {
    // If the image fails to load, the profile icon is shown as the error painter, and the empty
    // `onError` adds nothing more.
    AsyncImage(
      model = imageRequest,
      contentDescription = stringResource(R.string.user_avatar),
      modifier = Modifier.size(avatar).clip(CircleShape),
      error = painterResource(R.drawable.ic_profile),
      onError = {},
      contentScale = ContentScale.Crop,
    )
  }
}

@Suppress("LongParameterList")
@Composable
private fun AuthSignedInAccountSheetHost(
  user: User?,
  showAccountSheet: Boolean,
  title: String,
  identifier: String,
  onDismiss: () -> Unit,
) {
  // Both checks are needed: if the user becomes null while the flag is still true, the sheet
  // leaves composition without `onDismiss` running.
  if (showAccountSheet && user != null) {
    AuthSignedInAccountSheet(
      imageUrl = user.imageUrl,
      title = title,
      identifier = identifier,
      onDismiss = onDismiss,
    )
  }
}

@Composable
private fun AuthSignedInAccountSheet(
  imageUrl: String,
  title: String,
  identifier: String,
  onDismiss: () -> Unit,
) {
  val context = LocalContext.current
  // Skipping the partial state makes the sheet open fully expanded.
  val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
  // This scope belongs to the sheet's composition, so a sign-out coroutine still running when the
  // sheet leaves composition is cancelled.
  val coroutineScope = rememberCoroutineScope()
  val imageRequest =
    remember(context, imageUrl) {
      ImageRequest.Builder(context).data(imageUrl).crossfade(true).build()
    }

  ModalBottomSheet(
    onDismissRequest = onDismiss,
    sheetState = sheetState,
    containerColor = ClerkMaterialTheme.colors.palette.background!!,
    contentColor = ClerkMaterialTheme.colors.palette.foreground!!,
  ) {
    Column(
      modifier =
        Modifier.fillMaxWidth()
          .padding(
            horizontal = sheetHorizontalPadding,
            vertical = sheetVerticalPadding,
          ),
    ) {
      SignedInAccountSheetHeader(
        imageRequest = imageRequest,
        title = title,
        identifier = identifier,
      )

      Spacers.Vertical.Spacer12()
      HorizontalDivider(color = ClerkMaterialTheme.computedColors.borderColor)

      SignOutActionRow {
        // Reads `Clerk.session` at tap time rather than the collected `session`. With no session,
        // the tap does nothing and the sheet stays open.
        val sessionId = Clerk.session?.id
        if (sessionId != null) {
          coroutineScope.launch { signOutSession(sessionId, sheetState, onDismiss) }
        }
      }
    }
  }
}

@Composable
private fun SignedInAccountSheetHeader(
  imageRequest: ImageRequest,
  title: String,
  identifier: String,
) {
  Row(
    modifier = Modifier.fillMaxWidth(),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    AsyncImage(
      model = imageRequest,
      contentDescription = stringResource(R.string.user_avatar),
      modifier = Modifier.size(avatar).clip(CircleShape),
      error = painterResource(R.drawable.ic_profile),
      onError = {},
      contentScale = ContentScale.Crop,
    )

    // `weight(1f)` lets the text column take the row width that remains after the avatar.
    Column(modifier = Modifier.weight(1f).padding(start = itemStartPadding)) {
      // Blank lines are skipped, so an empty title or identifier from the fallbacks above leaves
      // no gap.
      if (title.isNotBlank()) {
        Text(
          text = title,
          color = ClerkMaterialTheme.colors.palette.foreground!!,
          style = ClerkMaterialTheme.typography.bodyLarge.withMediumWeight(),
        )
      }

      if (identifier.isNotBlank()) {
        Text(
          text = identifier,
          color = ClerkMaterialTheme.colors.palette.mutedForeground!!,
          style = ClerkMaterialTheme.typography.bodyMedium,
        )
      }
    }
  }
}

@Composable
private fun SignOutActionRow(onClick: () -> Unit) {
  // `clickable` comes before `padding`, so the vertical padding is part of the touch target.
  Row(
    modifier =
      Modifier.fillMaxWidth()
        .clickable(onClick = onClick)
        .padding(vertical = sheetVerticalPadding),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // The icon has no content description because the adjacent log-out text already labels the
    // action.
    Icon(
      painter = painterResource(R.drawable.ic_sign),
      contentDescription = null,
      tint = ClerkMaterialTheme.colors.palette.mutedForeground!!,
    )
    Text(
      text = stringResource(R.string.log_out),
      modifier = Modifier.padding(start = itemStartPadding),
      color = ClerkMaterialTheme.colors.palette.foreground!!,
      style = ClerkMaterialTheme.typography.bodyLarge.withMediumWeight(),
    )
  }
}
