/*
 * Shows a fresh set of backup codes for the signed-in user. On entering composition it asks the
 * service to create them, then lists each code in monospace, shows any failure message, and offers
 * a Done button that calls onClose.
 */
package com.dradalin.ui.userprofile.mfa

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import com.dradalin.api.Clerk
import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.network.serialization.errorMessage
import com.dradalin.api.user.createBackupCodes
import com.dradalin.ui.core.button.standard.ClerkButton
import com.dradalin.ui.theme.ClerkMaterialTheme
import com.dradalin.ui.userprofile.common.UserProfileError
import com.dradalin.ui.userprofile.common.UserProfileSheetContent

/** The backup codes sheet's body: the service makes new codes for the signed-in user, shown here once. */
@Composable
internal fun UserProfileMfaBackupCodesView(onClose: () -> Unit) {
    // Empty until the request succeeds; remember keeps both values only while this view stays in
    // composition.
    var codes by remember { mutableStateOf(emptyList<String>()) }
    var error by remember { mutableStateOf<String?>(null) }
    // Keyed on Unit, so the request runs once each time the view enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        when (val result = Clerk.user?.createBackupCodes()) {
            is ClerkResult.Success -> codes = result.value
            is ClerkResult.Failure -> error = result.errorMessage
            // With no signed-in user no request is made, so no codes and no error show, only Done.
            null -> Unit
        }
    }
    UserProfileSheetContent(
        title = "Add backup code verification",
        onClose = onClose,
        description = "Keep these codes somewhere safe. Each one signs you in once when your other second step is out of reach.",
    ) {
        codes.forEach { Text(text = it, color = ClerkMaterialTheme.colors.textPrimary, fontFamily = FontFamily.Monospace) }
        error?.let { UserProfileError(it) }
        ClerkButton(text = "Done", onClick = onClose, modifier = Modifier.fillMaxWidth())
    }
}
