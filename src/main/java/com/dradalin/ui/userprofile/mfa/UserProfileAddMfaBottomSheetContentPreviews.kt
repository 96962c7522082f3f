/*
 * Renders the add-MFA bottom sheet content in theme previews for three availability combinations:
 * backup codes and SMS both on, only SMS, and only backup codes. Each preview nests
 * ClerkMaterialTheme inside ClerkPreviewTheme and ignores option selection.
 */
package com.dradalin.ui.userprofile.mfa

import androidx.compose.runtime.Composable
import com.dradalin.ui.theme.ClerkMaterialTheme
import com.dradalin.ui.theme.ClerkPreviewTheme
import com.dradalin.ui.theme.ThemePreviews

@ThemePreviews
@Composable
private fun themedAddMfaBottomSheetPreview() {
  ClerkPreviewTheme {
    ClerkMaterialTheme {
      UserProfileAddMfaBottomSheetContent(
        isBackupCodesEnabled = true,
        isSmsEnabled = true,
        onOptionSelected = {},
      )
    }
  }
}

/**
 * Backup codes off with SMS on.
 */
@ThemePreviews
@Composable
private fun themedAddMfaBottomSheetDefaultPreview() {
  ClerkPreviewTheme {
    ClerkMaterialTheme {
      UserProfileAddMfaBottomSheetContent(
        isBackupCodesEnabled = false,
        isSmsEnabled = true,
        onOptionSelected = {},
      )
    }
  }
}

/**
 * Backup codes on with SMS off, the reverse of the previous preview.
 */
@ThemePreviews
@Composable
private fun themedAddMfaBottomSheetWithoutDividerPreview() {
  ClerkPreviewTheme {
    ClerkMaterialTheme {
      UserProfileAddMfaBottomSheetContent(
        isBackupCodesEnabled = true,
        isSmsEnabled = false,
        onOptionSelected = {},
      )
    }
  }
}
