/*
 * Shows a form with first name, last name and username fields, prefilled from the signed-in user,
 * and saves all three in one update.
 */
package com.dradalin.ui.userprofile.update

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dradalin.api.Clerk
import com.dradalin.api.user.update
import com.dradalin.ui.core.input.ClerkTextField
import com.dradalin.ui.userprofile.common.UserProfileFormPage

/** Changes the user's first name, last name and username; an emptied field clears the value. */
@Composable
internal fun UserProfileUpdateProfileView() {
    // Returns before any field state exists while no user is signed in, so the form appears only
    // once the flow emits one.
    val user = Clerk.userFlow.collectAsStateWithLifecycle().value ?: return
    // A missing value starts as an empty field; rememberSaveable keeps edits across configuration
    // changes.
    var firstName by rememberSaveable { mutableStateOf(user.firstName.orEmpty()) }
    var lastName by rememberSaveable { mutableStateOf(user.lastName.orEmpty()) }
    var username by rememberSaveable { mutableStateOf(user.username.orEmpty()) }
    UserProfileFormPage(
        title = "Update profile",
        canSave = true,
        save = { user.update(firstName.trim().ifEmpty { null }, lastName.trim().ifEmpty { null }, username.trim().ifEmpty { null }) },
    ) {
        ClerkTextField(value = firstName, onValueChange = { firstName = it }, label = "First name")
        ClerkTextField(value = lastName, onValueChange = { lastName = it }, label = "Last name")
        ClerkTextField(value = username, onValueChange = { username = it }, label = "Username")
    }
}
