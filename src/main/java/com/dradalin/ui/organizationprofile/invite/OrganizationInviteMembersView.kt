/*
 * Shows a form for inviting people to an organization: a text field of addresses, a row of role
 * chips fetched for the organization, and a send button. Send splits the text into addresses and
 * posts them, with the chosen role key, in one call. Success leaves through onDone. Failure shows
 * the message under the field, where it stays until the text is edited.
 */
package com.dradalin.ui.organizationprofile.invite

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.network.serialization.errorMessage
import com.dradalin.api.organizations.Organization
import com.dradalin.api.organizations.OrganizationRole
import com.dradalin.api.organizations.createInvitations
import com.dradalin.api.organizations.getRoles
import com.dradalin.ui.R
import com.dradalin.ui.core.appbar.ClerkTopAppBar
import com.dradalin.ui.core.button.standard.ClerkButton
import com.dradalin.ui.core.dimens.contentHorizontalPadding
import com.dradalin.ui.core.dimens.dp12
import com.dradalin.ui.core.dimens.dp8
import com.dradalin.ui.core.input.ClerkTextField
import com.dradalin.ui.theme.ClerkMaterialTheme
import kotlinx.coroutines.launch

/** Invites email addresses (commas or spaces between) with one role; [onDone] once sent, or on back. */
@Composable
fun OrganizationInviteMembersView(organization: Organization, onDone: () -> Unit) {
    val scope = rememberCoroutineScope()
    var emailAddresses by remember { mutableStateOf("") }
    var roles by remember { mutableStateOf(emptyList<OrganizationRole>()) }
    // The selection starts on the "org:member" key before any roles arrive. If the fetched roles
    // lack that key, no chip shows as selected, but the key is still what gets sent.
    var role by remember { mutableStateOf("org:member") }
    var error by remember { mutableStateOf<String?>(null) }
    var sending by remember { mutableStateOf(false) }
    // Keyed on organization.id, so the fetch reruns only for a different organization. A failed
    // fetch is ignored and leaves the chip row empty.
    LaunchedEffect(organization.id) { (organization.getRoles() as? ClerkResult.Success)?.let { roles = it.value.data } }
    val send: () -> Unit = {
        scope.launch {
            // sending drives the button's loading spinner until the call returns.
            sending = true
            // Commas, spaces, newlines and semicolons all separate addresses. The blank pieces
            // left by repeated separators are filtered out. Example: "a, b;;c" gives a, b and c.
            val addresses = emailAddresses.split(',', ' ', '\n', ';').filter { it.isNotBlank() }
            when (val result = organization.createInvitations(addresses, role)) {
                is ClerkResult.Success -> onDone()
                is ClerkResult.Failure -> error = result.errorMessage
            }
            // This resets after either outcome. On success it runs after onDone has already been
            // called.
            sending = false
        }
    }
    ClerkMaterialTheme {
        Column(Modifier.fillMaxSize().background(ClerkMaterialTheme.colors.background)) {
            // Back also calls onDone, so leaving without sending and finishing a send take the
            // same exit.
            ClerkTopAppBar(onBackPress = onDone, showLogo = false, title = stringResource(R.string.invite_members), backgroundColor = ClerkMaterialTheme.colors.background)
            Column(Modifier.padding(horizontal = contentHorizontalPadding, vertical = dp12), verticalArrangement = Arrangement.spacedBy(dp12)) {
                // Every edit clears the error, so a failure message lasts only until the text
                // changes.
                ClerkTextField(emailAddresses, { emailAddresses = it; error = null }, label = stringResource(R.string.email_addresses), errorText = error, isError = error != null)
                Text(stringResource(R.string.role), color = ClerkMaterialTheme.colors.textSecondary, style = ClerkMaterialTheme.typography.labelLarge)
                Row(horizontalArrangement = Arrangement.spacedBy(dp8)) {
                    // A chip stores its role's key, not its name, and that key is what
                    // createInvitations receives.
                    roles.forEach { FilterChip(selected = it.key == role, onClick = { role = it.key }, label = { Text(it.name) }) }
                }
                // The button is disabled while the text is blank, and isLoading follows sending.
                ClerkButton(stringResource(R.string.send_invitations), send, Modifier.fillMaxWidth(), enabled = emailAddresses.isNotBlank(), isLoading = sending)
            }
        }
    }
}
