/*
 * Hosts the user profile. It supplies a UserProfileState through LocalUserProfileState, keeps a
 * back stack rooted at the detail page and maps each destination type to its page lambda. It also
 * refreshes the client once and calls onSignOut whenever the session id changes and no session is
 * left.
 */
package com.dradalin.ui.userprofile

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.runtime.rememberNavBackStack
import androidx.navigation3.ui.NavDisplay
import com.dradalin.api.Clerk
import com.dradalin.api.ui.ClerkTheme
import com.dradalin.ui.core.composition.TelemetryProvider
import com.dradalin.ui.core.footer.DevelopmentModeWarningBox
import com.dradalin.ui.theme.ClerkThemeOverrideProvider

/** What the user profile's pages share: moving between them, and leaving the profile. */
class UserProfileState(
    val isDismissible: Boolean,
    val onDismiss: () -> Unit,
    val onAddAccount: () -> Unit,
    val navigateTo: (UserProfileDestination) -> Unit,
    val navigateBack: () -> Unit,
)

/**
 * A page read outside UserProfileView's provider fails with this message instead of getting a
 * default.
 */
val LocalUserProfileState = staticCompositionLocalOf<UserProfileState> { error("No user profile state: show the page inside UserProfileView") }

/**
 * User profile screen: the signed-in user's details, with pages for updating the profile, security
 * and verifying new email addresses and phone numbers. It leaves through onSignOut when no session
 * is left.
 */
@Composable
fun UserProfileView(
    modifier: Modifier = Modifier,
    theme: ClerkTheme? = null,
    isDismissible: Boolean = true,
    onDismiss: () -> Unit = {},
    onAddAccount: () -> Unit = {},
    onSignOut: () -> Unit = onDismiss,
) {
    // The override wraps everything here, so every page's shape reads the given theme.
    ClerkThemeOverrideProvider(theme) {
        TelemetryProvider {
            // The back stack starts with only the detail page and is kept across configuration
            // changes.
            val backStack = rememberNavBackStack(UserProfileDestination.UserProfileDetail)
            val session by Clerk.sessionFlow.collectAsStateWithLifecycle()
            // The Unit key runs this once when the view enters composition, not on every
            // recomposition.
            LaunchedEffect(Unit) { Clerk.refreshClient() }
            // This reruns whenever the session id changes, including to null. It reads the flow's
            // current value rather than the captured session. If there is no session on first
            // composition, onSignOut fires at once.
            LaunchedEffect(session?.id) {
                if (Clerk.sessionFlow.value == null) onSignOut()
            }
            // The state is rebuilt when any key changes, for example when the caller passes fresh
            // lambda instances. onSignOut is not part of the state.
            val state =
                remember(backStack, isDismissible, onDismiss, onAddAccount) {
                    // navigateBack never removes the root entry and, unlike onBack below, never
                    // dismisses.
                    UserProfileState(
                        isDismissible = isDismissible,
                        onDismiss = onDismiss,
                        onAddAccount = onAddAccount,
                        navigateTo = { backStack.add(it) },
                        navigateBack = { if (backStack.size > 1) backStack.removeLastOrNull() },
                    )
                }
            CompositionLocalProvider(LocalUserProfileState provides state) {
                DevelopmentModeWarningBox(modifier = modifier.fillMaxSize()) {
                    NavDisplay(
                        backStack = backStack,
                        onBack = {
                            // At the root, back leaves the profile when it may be dismissed.
                            if (backStack.size > 1) backStack.removeLastOrNull() else if (isDismissible) onDismiss()
                        },
                        entryProvider =
                            entryProvider<NavKey> {
                                // Each key type resolves to its top-level lambda.
                                // RenamePasskeyView and VerifyView pass their arguments on to the
                                // page.
                                entry<UserProfileDestination.UserProfileDetail>(content = detailViewLambda)
                                entry<UserProfileDestination.UserProfileSecurity>(content = securityViewLambda)
                                entry<UserProfileDestination.UserProfileUpdate>(content = updateProfileViewLambda)
                                entry<UserProfileDestination.RenamePasskeyView>(content = renamePasskeyViewLambda)
                                entry<UserProfileDestination.VerifyView>(content = verifyViewLambda)
                            },
                    )
                }
            }
        }
    }
}
