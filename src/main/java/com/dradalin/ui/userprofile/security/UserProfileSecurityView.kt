/*
 * Builds the security page from the user collected from Clerk.userFlow and drives two modal sheets
 * through local flags. The page lists phone numbers reserved for the second step, backup codes
 * when enabled, and each passkey with a rename menu that navigates through the shared profile
 * state. The add sheet opens on a choice list, and picking an option swaps in the SMS or backup
 * codes flow. The delete sheet reports a failure by closing itself and showing the message in a
 * snackbar over the page.
 */
package com.dradalin.ui.userprofile.security

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dradalin.api.Clerk
import com.dradalin.api.user.mfaBackupCodeIsEnabled
import com.dradalin.api.user.mfaPhoneCodeIsEnabled
import com.dradalin.ui.R
import com.dradalin.ui.core.error.ClerkErrorSnackbar
import com.dradalin.ui.core.menu.DropDownItem
import com.dradalin.ui.core.menu.ItemMoreMenu
import com.dradalin.ui.core.scaffold.ClerkThemedProfileScaffold
import com.dradalin.ui.theme.ClerkMaterialTheme
import com.dradalin.ui.userprofile.LocalUserProfileState
import com.dradalin.ui.userprofile.UserProfileDestination
import com.dradalin.ui.userprofile.account.UserProfileDeleteAccountConfirmationView
import com.dradalin.ui.userprofile.common.BottomSheetTopBar
import com.dradalin.ui.userprofile.common.UserProfileButtonRow
import com.dradalin.ui.userprofile.common.UserProfileItem
import com.dradalin.ui.userprofile.common.UserProfileSectionTitle
import com.dradalin.ui.userprofile.mfa.MfaOption
import com.dradalin.ui.userprofile.mfa.UserProfileAddMfaBottomSheetContent
import com.dradalin.ui.userprofile.mfa.UserProfileMfaAddSmsSheet
import com.dradalin.ui.userprofile.mfa.UserProfileMfaBackupCodesView
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.launch

/**
 * The security page: the user's two-step methods and adding one (in a sheet), passkeys with
 * renaming, and deleting the account (the confirmation in a sheet; its failure shows in a snackbar).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun UserProfileSecurityView() {
    val profile = LocalUserProfileState.current
    // Returns before any other state is created while no user is signed in, so the page draws
    // nothing until the flow emits one.
    val user = Clerk.userFlow.collectAsStateWithLifecycle().value ?: return
    val scope = rememberCoroutineScope()
    // Remembered so it survives recomposition; the delete sheet's error callback and the snackbar
    // host below share it.
    val snackbarHostState = remember { SnackbarHostState() }
    var showMfaSheet by remember { mutableStateOf(false) }
    var mfaOption by remember { mutableStateOf<MfaOption?>(null) }
    var showDeleteSheet by remember { mutableStateOf(false) }
    // Clearing mfaOption as well means the next opening starts at the choice list rather than the
    // last flow shown.
    val closeMfaSheet = {
        showMfaSheet = false
        mfaOption = null
    }
    // Read from Clerk on each composition; they gate both the add row and the options the choice
    // list is given.
    val isSmsEnabled = Clerk.mfaPhoneCodeIsEnabled
    val isBackupCodesEnabled = Clerk.mfaBackupCodeIsEnabled
    Box(Modifier.fillMaxSize()) {
        ClerkThemedProfileScaffold(title = "Security", titleColor = ClerkMaterialTheme.colors.palette.muted!!) {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                UserProfileSectionTitle("Two-step verification")
                user.phoneNumbers.filter { it.reservedForSecondFactor }.forEach { UserProfileItem("SMS code ${it.phoneNumber}") }
                if (user.backupCodeEnabled) UserProfileItem("Backup codes")
                // The sheet can only be opened when at least one of the two methods is enabled.
                if (isSmsEnabled || isBackupCodesEnabled) {
                    UserProfileButtonRow(text = "Add two-step verification") { showMfaSheet = true }
                }
                UserProfileSectionTitle("Passkeys")
                user.passkeys.forEach { passkey ->
                    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        Box(Modifier.weight(1f)) { UserProfileItem(passkey.name) }
                        ItemMoreMenu(
                            items = persistentListOf(DropDownItem("rename", "Rename")),
                            onItemSelected = { profile.navigateTo(UserProfileDestination.RenamePasskeyView(passkey.id, passkey.name)) },
                        )
                    }
                }
                UserProfileButtonRow(text = stringResource(R.string.delete_account), color = ClerkMaterialTheme.colors.danger) {
                    showDeleteSheet = true
                }
            }
        }
        // Placed after the scaffold in the same Box, so the snackbar draws above the page content,
        // at the bottom.
        Box(Modifier.align(Alignment.BottomCenter)) { ClerkErrorSnackbar(snackbarHostState) }
    }
    if (showMfaSheet) {
        ModalBottomSheet(onDismissRequest = closeMfaSheet, containerColor = ClerkMaterialTheme.colors.background) {
            // mfaOption picks the sheet's content: null shows the choice list, whose callback
            // stores the picked option and so swaps the content in place.
            when (mfaOption) {
                null -> {
                    BottomSheetTopBar(text = "Add two-step verification", onClick = closeMfaSheet)
                    UserProfileAddMfaBottomSheetContent(isBackupCodesEnabled, isSmsEnabled) { mfaOption = it }
                }
                MfaOption.Sms -> UserProfileMfaAddSmsSheet(onClose = closeMfaSheet)
                MfaOption.BackupCodes -> UserProfileMfaBackupCodesView(onClose = closeMfaSheet)
            }
        }
    }
    if (showDeleteSheet) {
        ModalBottomSheet(onDismissRequest = { showDeleteSheet = false }, containerColor = ClerkMaterialTheme.colors.surface) {
            UserProfileDeleteAccountConfirmationView(
                onError = { message ->
                    showDeleteSheet = false
                    scope.launch { snackbarHostState.showSnackbar(message) }
                },
                onDismiss = { showDeleteSheet = false },
            )
        }
    }
}
