/*
 * Draws the profile's root page from Clerk.userFlow and LocalUserProfileState. Each button row
 * either pushes a destination through navigateTo, opens the account switcher sheet or signs out
 * the current session. The page itself does not leave the profile after signing out. That happens
 * when UserProfileView sees that no session is left and calls onSignOut.
 */
package com.dradalin.ui.userprofile.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dradalin.api.Clerk
import com.dradalin.api.user.fullName
import com.dradalin.ui.R
import com.dradalin.ui.core.appbar.ClerkTopAppBar
import com.dradalin.ui.core.avatar.AvatarSize
import com.dradalin.ui.core.avatar.AvatarType
import com.dradalin.ui.core.avatar.AvatarView
import com.dradalin.ui.core.dimens.dp12
import com.dradalin.ui.core.dimens.dp24
import com.dradalin.ui.core.extensions.withSemiBoldWeight
import com.dradalin.ui.theme.ClerkMaterialTheme
import com.dradalin.ui.userprofile.LocalUserProfileState
import com.dradalin.ui.userprofile.UserProfileDestination
import com.dradalin.ui.userprofile.account.UserProfileAccountSwitcherSheet
import com.dradalin.ui.userprofile.account.userProfileDismissTrailingContent
import com.dradalin.ui.userprofile.common.UserProfileButtonRow
import com.dradalin.ui.userprofile.common.UserProfileItem
import com.dradalin.ui.userprofile.common.UserProfileSectionTitle
import com.dradalin.ui.userprofile.verify.Mode
import kotlinx.coroutines.launch

/**
 * The profile's root page: the signed-in user's avatar, name, email addresses and phone numbers,
 * the ways to the other pages, the account switcher and sign out.
 */
@Composable
internal fun UserProfileDetailView() {
    // This requires UserProfileView's provider; it supplies dismissal, account adding and
    // navigation.
    val profile = LocalUserProfileState.current
    // With no user the page draws nothing. It recomposes when userFlow emits a user.
    val user = Clerk.userFlow.collectAsStateWithLifecycle().value ?: return
    val scope = rememberCoroutineScope()
    // rememberSaveable keeps the switcher sheet open across configuration changes.
    var showAccounts by rememberSaveable { mutableStateOf(false) }
    ClerkMaterialTheme {
        Column(Modifier.fillMaxSize().background(ClerkMaterialTheme.colors.background).verticalScroll(rememberScrollState())) {
            // As the root, this bar has no back button. Whether a dismiss control appears depends
            // on profile.isDismissible.
            ClerkTopAppBar(
                onBackPress = {},
                showBackButton = false,
                showLogo = false,
                title = "Account",
                trailingContent = userProfileDismissTrailingContent(profile.isDismissible, profile.onDismiss),
            )
            Row(
                modifier = Modifier.fillMaxWidth().padding(dp24),
                horizontalArrangement = Arrangement.spacedBy(dp12),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                AvatarView(imageUrl = user.imageUrl, size = AvatarSize.MEDIUM, shape = CircleShape, type = AvatarType.USER)
                // A blank full name falls back to the username. For example, fullName "" with
                // username null shows an empty text.
                Text(
                    text = user.fullName().ifBlank { user.username.orEmpty() },
                    color = ClerkMaterialTheme.colors.textPrimary,
                    style = ClerkMaterialTheme.typography.titleMedium.withSemiBoldWeight(),
                )
            }
            // Only raises the flag; the sheet itself is drawn after the column.
            UserProfileButtonRow(text = stringResource(R.string.switch_account)) { showAccounts = true }
            UserProfileSectionTitle("Email addresses")
            // Each address is one plain item; an empty list shows just the title and the add row.
            user.emailAddresses.forEach { UserProfileItem(it.emailAddress) }
            // Pushes a VerifyView carrying Mode.Email onto the back stack; the phone row below
            // does the same with Mode.Phone.
            UserProfileButtonRow(text = "Add email address") { profile.navigateTo(UserProfileDestination.VerifyView(Mode.Email)) }
            UserProfileSectionTitle("Phone numbers")
            user.phoneNumbers.forEach { UserProfileItem(it.phoneNumber) }
            UserProfileButtonRow(text = "Add phone number") { profile.navigateTo(UserProfileDestination.VerifyView(Mode.Phone)) }
            HorizontalDivider(color = ClerkMaterialTheme.computedColors.dividerBackground)
            UserProfileButtonRow(text = "Update profile") { profile.navigateTo(UserProfileDestination.UserProfileUpdate) }
            UserProfileButtonRow(text = "Security") { profile.navigateTo(UserProfileDestination.UserProfileSecurity) }
            // The row uses the danger colour to mark it as destructive.
            UserProfileButtonRow(text = stringResource(R.string.log_out), color = ClerkMaterialTheme.colors.danger) {
                // Signs out only the current session, by id. With no session the click does
                // nothing. The scope is tied to this page, so leaving it cancels the call.
                scope.launch { Clerk.session?.let { Clerk.signOut(it.id) } }
            }
        }
        // The switcher is drawn inside the theme but outside the scrolling column. Closing it
        // clears the flag, and adding an account goes to the profile's onAddAccount.
        if (showAccounts) {
            UserProfileAccountSwitcherSheet(onDismiss = { showAccounts = false }, onAddAccount = profile.onAddAccount)
        }
    }
}
