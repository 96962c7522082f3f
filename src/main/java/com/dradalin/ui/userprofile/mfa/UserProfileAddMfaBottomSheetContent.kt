/*
 * Lists the second-step methods the user can add at sign-in. MfaOption names each one, and the
 * sheet content shows a row only for the methods that are enabled, passing the chosen option to
 * the caller.
 */
package com.dradalin.ui.userprofile.mfa

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dradalin.ui.core.dimens.dividerThickness
import com.dradalin.ui.theme.ClerkMaterialTheme
import com.dradalin.ui.userprofile.common.UserProfileButtonRow

/** A second step the user can add at sign-in. */
enum class MfaOption { Sms, BackupCodes }

/** The two-step methods the instance enables, one row each; a divider parts the two. */
@Composable
internal fun UserProfileAddMfaBottomSheetContent(
    isBackupCodesEnabled: Boolean,
    isSmsEnabled: Boolean,
    onOptionSelected: (MfaOption) -> Unit,
) {
    // With both flags false, the column is empty.
    Column(Modifier.fillMaxWidth().background(ClerkMaterialTheme.colors.background)) {
        if (isSmsEnabled) UserProfileButtonRow(text = "SMS code") { onOptionSelected(MfaOption.Sms) }
        // The divider appears only between two rows, never above or below a single one.
        if (isSmsEnabled && isBackupCodesEnabled) {
            HorizontalDivider(thickness = dividerThickness, color = ClerkMaterialTheme.computedColors.dividerBackground)
        }
        if (isBackupCodesEnabled) UserProfileButtonRow(text = "Backup codes") { onOptionSelected(MfaOption.BackupCodes) }
    }
}
