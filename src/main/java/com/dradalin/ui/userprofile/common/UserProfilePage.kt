/*
 * Provides the building blocks of the profile pages. UserProfilePage gives a titled page with a
 * back button tied to LocalUserProfileState.navigateBack. UserProfileFormPage builds on it to run
 * a suspend save and go back on success or show the error. UserProfileSheetContent lays out bottom
 * sheet bodies. The small text composables style section titles, items and error messages with
 * ClerkMaterialTheme.
 */
package com.dradalin.ui.userprofile.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.network.serialization.errorMessage
import com.dradalin.ui.core.appbar.ClerkTopAppBar
import com.dradalin.ui.core.button.standard.ClerkButton
import com.dradalin.ui.core.dimens.dp12
import com.dradalin.ui.core.dimens.dp16
import com.dradalin.ui.core.dimens.dp24
import com.dradalin.ui.core.dimens.dp8
import com.dradalin.ui.core.dimens.mediumSpacing
import com.dradalin.ui.core.dimens.sheetHorizontalPadding
import com.dradalin.ui.core.dimens.sheetVerticalPadding
import com.dradalin.ui.core.extensions.withSemiBoldWeight
import com.dradalin.ui.theme.ClerkMaterialTheme
import com.dradalin.ui.userprofile.LocalUserProfileState
import kotlinx.coroutines.launch

/** A profile page below the root: a bar titled [title] with a back button, over [content]. */
@Composable
internal fun UserProfilePage(title: String, content: @Composable () -> Unit) {
    // The ClerkMaterialTheme wrapper lets the Material components inside use the theme's colour
    // scheme.
    ClerkMaterialTheme {
        Column(Modifier.fillMaxSize().background(ClerkMaterialTheme.colors.background)) {
            // Must be shown inside UserProfileView, or reading LocalUserProfileState throws. Back
            // pops one page but never the root.
            ClerkTopAppBar(onBackPress = LocalUserProfileState.current.navigateBack, showLogo = false, title = title)
            Column(Modifier.padding(dp24), verticalArrangement = Arrangement.spacedBy(dp16)) { content() }
        }
    }
}

/**
 * A form page: [fields], then Save, which runs [save] at the service; success goes back, a failure
 * shows the service's message and unlocks the button.
 */
@Composable
internal fun UserProfileFormPage(title: String, canSave: Boolean, save: suspend () -> ClerkResult<*, *>, fields: @Composable () -> Unit) {
    // The callback is read during composition, so the coroutine below calls the value current at
    // that point.
    val navigateBack = LocalUserProfileState.current.navigateBack
    val scope = rememberCoroutineScope()
    // Plain remember: the loading flag and error are lost if the page leaves composition or the
    // activity is recreated.
    var isLoading by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    UserProfilePage(title) {
        fields()
        error?.let { UserProfileError(it) }
        // Pressing Save clears any old error before the request starts, so a retry never shows a
        // stale message.
        ClerkButton(
            text = "Save",
            onClick = {
                isLoading = true
                error = null
                scope.launch {
                    // The save runs in the page's composition scope and is cancelled if the page
                    // leaves. On success isLoading stays true because the page is left at once.
                    when (val result = save()) {
                        is ClerkResult.Success -> navigateBack()
                        is ClerkResult.Failure -> {
                            // On failure the service's message is shown and isLoading is reset so
                            // the user can try again.
                            error = result.errorMessage
                            isLoading = false
                        }
                    }
                }
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = canSave,
            isLoading = isLoading,
        )
    }
}

/** A sheet's body: a bar titled [title] with a close button, then [description] and [content]. */
@Composable
internal fun UserProfileSheetContent(title: String, onClose: () -> Unit, description: String? = null, content: @Composable () -> Unit) {
    // The sheet body fills the width only; its height follows the content.
    Column(Modifier.fillMaxWidth().background(ClerkMaterialTheme.colors.background)) {
        BottomSheetTopBar(text = title, onClick = onClose)
        Column(
            Modifier.padding(horizontal = sheetHorizontalPadding, vertical = sheetVerticalPadding),
            verticalArrangement = Arrangement.spacedBy(dp12),
        ) {
            // A null description adds nothing, so the content starts right under the bar.
            description?.let { Text(text = it, color = ClerkMaterialTheme.colors.textSecondary, style = ClerkMaterialTheme.typography.bodyMedium) }
            content()
        }
    }
}

/** A section's heading on a profile page. */
@Composable
internal fun UserProfileSectionTitle(text: String) {
    // Uses secondary text colour at semibold weight, with extra space above (24dp) to separate
    // sections.
    Text(
        text = text,
        modifier = Modifier.padding(start = mediumSpacing, end = mediumSpacing, top = dp24, bottom = dp8),
        color = ClerkMaterialTheme.colors.textSecondary,
        style = ClerkMaterialTheme.typography.labelLarge.withSemiBoldWeight(),
    )
}

/** One plain line of a section. */
@Composable
internal fun UserProfileItem(text: String) {
    // Uses the same horizontal inset as the section title, so items line up under it.
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth().padding(horizontal = mediumSpacing, vertical = dp8),
        color = ClerkMaterialTheme.colors.textPrimary,
        style = ClerkMaterialTheme.typography.bodyLarge,
    )
}

/** A failure's message. */
@Composable
internal fun UserProfileError(message: String) {
    // Uses the theme's danger colour.
    Text(text = message, color = ClerkMaterialTheme.colors.danger, style = ClerkMaterialTheme.typography.bodyMedium)
}
