/*
 * Shows a one-field form that renames a passkey, built from the given id and starting name.
 */
package com.dradalin.ui.userprofile.security.passkey.rename

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import com.dradalin.api.user.Passkey
import com.dradalin.api.user.update
import com.dradalin.ui.core.input.ClerkTextField
import com.dradalin.ui.userprofile.common.UserProfileFormPage

/** Renames the passkey [passkeyId], starting from its name [passkeyName]. */
@Composable
internal fun UserProfilePasskeyRenameView(passkeyId: String, passkeyName: String) {
    // rememberSaveable keeps the edited text across configuration changes; it starts from
    // passkeyName.
    var name by rememberSaveable { mutableStateOf(passkeyName) }
    // A name of only spaces keeps save off.
    UserProfileFormPage(title = "Rename passkey", canSave = name.isNotBlank(), save = { Passkey(passkeyId, passkeyName).update(name) }) {
        ClerkTextField(value = name, onValueChange = { name = it }, label = "Name")
    }
}
