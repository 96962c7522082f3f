/*
 * Composes an organization profile screen that wraps its content in theme and telemetry providers,
 * reads session, user and organization state from Clerk, and shows a navigation display only while
 * an organization is known. OrganizationProfileView creates one back stack, seeded with the root
 * destination, and hands it to OrganizationProfileNavDisplay. That display builds its screens
 * through organizationProfileEntries, where every screen pushes or pops destinations on the same
 * stack. A reload counter held in the nav display is bumped by the invite screen and read by the
 * members screen. Two effects call onSignOut: one when there is no organization and one when the
 * session is gone.
 */
package com.dradalin.ui.organizationprofile

import android.annotation.SuppressLint
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.runtime.rememberNavBackStack
import androidx.navigation3.ui.NavDisplay
import com.dradalin.api.Clerk
import com.dradalin.api.organizations.Organization
import com.dradalin.api.organizations.OrganizationMembership
import com.dradalin.api.ui.ClerkTheme
import com.dradalin.ui.core.composition.TelemetryProvider
import com.dradalin.ui.core.footer.DevelopmentModeWarningBox
import com.dradalin.ui.organizationprofile.actions.OrganizationProfileActionConfirmationView
import com.dradalin.ui.organizationprofile.actions.OrganizationProfileConfirmationAction
import com.dradalin.ui.organizationprofile.custom.LocalOrganizationProfileCustomNavigator
import com.dradalin.ui.organizationprofile.custom.OrganizationProfileCustomNavigator
import com.dradalin.ui.organizationprofile.custom.OrganizationProfileCustomRouteNavKey
import com.dradalin.ui.organizationprofile.custom.OrganizationProfileCustomRow
import com.dradalin.ui.organizationprofile.domains.OrganizationVerifiedDomainsView
import com.dradalin.ui.organizationprofile.invite.OrganizationInviteMembersView
import com.dradalin.ui.organizationprofile.members.OrganizationMembersView
import com.dradalin.ui.organizationprofile.root.OrganizationProfileAction
import com.dradalin.ui.organizationprofile.root.OrganizationProfileRootView
import com.dradalin.ui.organizationprofile.update.OrganizationProfileUpdateProfileView
import com.dradalin.ui.theme.ClerkThemeOverrideProvider
import kotlinx.collections.immutable.toImmutableList

/**
 * Entry point of the profile flow. Because onSignOut defaults to onDismiss, leaving, deleting and
 * losing the session all end in the same callback unless the caller passes a separate one.
 */
@SuppressLint("ComposeUnstableReceiver")
@Composable
fun OrganizationProfileView(
    modifier: Modifier = Modifier,
    theme: ClerkTheme? = null,
    showHeader: Boolean = true,
    customRows: List<OrganizationProfileCustomRow> = emptyList(),
    customContent: (@Composable (route: String) -> Unit)? = null,
    onDismiss: () -> Unit = {},
    onSignOut: () -> Unit = onDismiss,
) {
    ClerkThemeOverrideProvider(theme) {
        TelemetryProvider {
            // The stack starts with only Root, so a size of 1 means the root screen is showing;
            // the back handling below relies on this.
            val backStack = rememberNavBackStack(OrganizationProfileDestination.Root)
            val session by Clerk.sessionFlow.collectAsStateWithLifecycle()
            val user by Clerk.userFlow.collectAsStateWithLifecycle()
            // The membership's organization is preferred and Clerk.organization is the fallback,
            // so the membership passed down can be null while the organization is not.
            val organizationMembership = Clerk.organizationMembership
            val organization = organizationMembership?.organization ?: Clerk.organization
            // Keyed on Unit, the client refresh runs once when this enters composition, not on
            // every recomposition.
            LaunchedEffect(Unit) {
                Clerk.refreshClient()
            }

            // If the organization turns from id "a" to null, the key changes, the effect runs
            // again and onSignOut is called; it also runs once at first composition.
            OrganizationProfileEffects(
                organizationId = organization?.id,
                hasOrganization = organization != null,
                onExit = onSignOut,
            )

            DevelopmentModeWarningBox(modifier = modifier.fillMaxSize()) {
                if (organization != null) {
                    OrganizationProfileNavDisplay(
                        backStack = backStack,
                        organization = organization,
                        membership = organizationMembership,
                        showHeader = showHeader,
                        customRows = customRows,
                        customContent = customContent,
                        modifier = Modifier.fillMaxSize(),
                        onDismiss = onDismiss,
                        onSignOut = onSignOut,
                    )
                } else {
                    // Keeps the area filled while the effects decide to exit when there is no
                    // organization.
                    Spacer(modifier = Modifier.fillMaxSize())
                }
            }

            // Re-runs when either id changes and checks the live flow value rather than the
            // collected snapshot, so a session cleared after this snapshot still leads to
            // onSignOut.
            LaunchedEffect(session?.id, user?.id) {
                if (Clerk.sessionFlow.value == null) {
                    onSignOut()
                }
            }
        }
    }
}

/**
 * Calls onExit whenever the organization id changes, including at first composition, if no
 * organization is present at that point.
 */
@Composable
private fun OrganizationProfileEffects(
    organizationId: String?,
    hasOrganization: Boolean,
    onExit: () -> Unit,
) {
    // hasOrganization is read when the effect launches, so a change to it alone, without a new id,
    // does not run the check again.
    LaunchedEffect(organizationId) {
        if (!hasOrganization) {
            onExit()
        }
    }
}

@Composable
private fun OrganizationProfileNavDisplay(
    backStack: NavBackStack<NavKey>,
    organization: Organization,
    membership: OrganizationMembership?,
    showHeader: Boolean,
    customRows: List<OrganizationProfileCustomRow>,
    customContent: (@Composable (route: String) -> Unit)?,
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit,
    onSignOut: () -> Unit,
) {
    // Bumped after invitations are sent so the members list reloads.
    var actionReloadKey by remember { mutableIntStateOf(0) }
    // The provider is rebuilt on each recomposition, so the members entry receives the current
    // actionReloadKey after it is incremented.
    val entryProvider =
        entryProvider<NavKey> {
            // The increment lambda is remembered, so the invite screen keeps one callback identity
            // across recompositions.
            organizationProfileEntries(
                backStack = backStack,
                organization = organization,
                membership = membership,
                showHeader = showHeader,
                onDismiss = onDismiss,
                actionReloadKey = actionReloadKey,
                onActionReload = remember { { actionReloadKey++ } },
                customRows = customRows,
                customContent = customContent,
                onSignOut = onSignOut,
            )
        }

    // Pushes slide the new screen in from the right by its full width while the old one leaves to
    // the left, and pops mirror this; predictive back offsets both screens by the swipe edge
    // value.
    NavDisplay(
        backStack = backStack,
        modifier = modifier,
        onBack = {
            if (backStack.size == 1) {
                // At the root, back dismisses only when the header is shown; otherwise the press
                // does nothing here.
                if (showHeader) {
                    onDismiss()
                }
            } else {
                // Below the root, back pops exactly one destination.
                backStack.removeLastOrNull()
            }
        },
        transitionSpec = {
            val animationSpec = tween<IntOffset>(durationMillis = 300)
            slideInHorizontally(animationSpec) { it } togetherWith
                slideOutHorizontally(animationSpec) { -it }
        },
        popTransitionSpec = {
            val animationSpec = tween<IntOffset>(durationMillis = 300)
            slideInHorizontally(animationSpec) { -it } togetherWith
                slideOutHorizontally(animationSpec) { it }
        },
        predictivePopTransitionSpec = { swipeEdge ->
            slideInHorizontally { -swipeEdge } togetherWith slideOutHorizontally { swipeEdge }
        },
        entryProvider = entryProvider,
    )
    // NavDisplay handles back only below the root; at the root, back dismisses as its onBack says.
    BackHandler(enabled = showHeader && backStack.size == 1, onBack = onDismiss)
}

/**
 * Registers one entry per destination, each turning screen callbacks into pushes or pops on the
 * shared back stack.
 */
private fun EntryProviderScope<NavKey>.organizationProfileEntries(
    backStack: NavBackStack<NavKey>,
    organization: Organization,
    membership: OrganizationMembership?,
    showHeader: Boolean,
    onDismiss: () -> Unit,
    actionReloadKey: Int,
    onActionReload: () -> Unit,
    customRows: List<OrganizationProfileCustomRow>,
    customContent: (@Composable (route: String) -> Unit)?,
    onSignOut: () -> Unit,
) {
    // The root screen is the only place where the built-in destinations are pushed.
    entry<OrganizationProfileDestination.Root> {
        // Custom rows are only offered when there is content to show for them.
        val visibleCustomRows =
            (if (customContent != null) customRows else emptyList()).toImmutableList()
        // Without custom content, tapping a custom row does nothing, which matches the empty row
        // list above.
        val onCustomRowClick: (String) -> Unit =
            if (customContent != null) {
                { routeKey -> backStack.add(OrganizationProfileCustomRouteNavKey(routeKey)) }
            } else {
                {}
            }
        // Arguments by position are the organization, the membership, the dismiss callback, an
        // update-profile push and a mapper from root actions to destinations.
        OrganizationProfileRootView(
            organization,
            membership,
            onDismiss,
            { backStack.add(OrganizationProfileDestination.UpdateProfile) },
            { action ->
                backStack.add(
                    when (action) {
                        // Each root action maps one-to-one onto the destination of the same name,
                        // so adding an action needs a matching destination here.
                        OrganizationProfileAction.Members -> {
                            OrganizationProfileDestination.Members
                        }
                        OrganizationProfileAction.VerifiedDomains -> {
                            OrganizationProfileDestination.VerifiedDomains
                        }
                        OrganizationProfileAction.UpdateProfile -> {
                            OrganizationProfileDestination.UpdateProfile
                        }
                        OrganizationProfileAction.LeaveOrganization -> {
                            OrganizationProfileDestination.LeaveOrganization
                        }
                        OrganizationProfileAction.DeleteOrganization -> {
                            OrganizationProfileDestination.DeleteOrganization
                        }
                    },
                )
            },
            showHeader = showHeader,
            customPages = visibleCustomRows,
            onNavigateToCustomRoute = onCustomRowClick,
        )
    }

    // reloadKey is the counter from the nav display; when it changes after an invite, the members
    // list reloads.
    entry<OrganizationProfileDestination.Members> {
        OrganizationMembersView(
            organization,
            membership,
            { backStack.removeLastOrNull() },
            reloadKey = actionReloadKey,
            onNavigateToInviteMembers = { backStack.add(OrganizationProfileDestination.InviteMembers) },
        )
    }

    // The invite screen's completion callback runs both steps below.
    entry<OrganizationProfileDestination.InviteMembers> {
        OrganizationInviteMembersView(
            organization,
            {
                // The counter is bumped before the pop, so the members screen already has the new
                // key when it shows again.
                onActionReload()
                backStack.removeLastOrNull()
            },
        )
    }

    // Closing the screen pops back to whatever pushed it, normally the root.
    entry<OrganizationProfileDestination.VerifiedDomains> {
        OrganizationVerifiedDomainsView(
            organization,
            membership,
            { backStack.removeLastOrNull() },
        )
    }

    // Reachable from the root both through the update callback and through the UpdateProfile
    // action.
    entry<OrganizationProfileDestination.UpdateProfile> {
        OrganizationProfileUpdateProfileView(
            organization,
            { backStack.removeLastOrNull() },
        )
    }

    // onSignOut is passed as the completion callback, so finishing the leave action exits the
    // profile the same way a lost session does.
    entry<OrganizationProfileDestination.LeaveOrganization> {
        OrganizationProfileActionConfirmationView(
            OrganizationProfileConfirmationAction.LeaveOrganization,
            organization,
            membership,
            { backStack.removeLastOrNull() },
            onSignOut,
        )
    }

    // Uses the same confirmation screen as leaving, with only the action differing, and onSignOut
    // as its completion.
    entry<OrganizationProfileDestination.DeleteOrganization> {
        OrganizationProfileActionConfirmationView(
            OrganizationProfileConfirmationAction.DeleteOrganization,
            organization,
            membership,
            { backStack.removeLastOrNull() },
            onSignOut,
        )
    }

    // Each custom route is its own stack entry keyed by its route string, so custom screens can
    // stack on each other; without custom content the entry pops itself at once.
    entry<OrganizationProfileCustomRouteNavKey> { key ->
        if (customContent != null) {
            // Remembered per back stack, so the custom content sees one navigator across
            // recompositions.
            val navigator =
                remember(backStack) {
                    OrganizationProfileCustomNavigator(
                        pushAction = { backStack.add(OrganizationProfileCustomRouteNavKey(it)) },
                        popToRootAction = {
                            while (backStack.size > 1) {
                                // Pops until only Root is left; the root itself is never removed.
                                backStack.removeLastOrNull()
                            }
                        },
                        navigateBackAction = {
                            if (backStack.size > 1) {
                                // Back from a custom screen never pops the root, so on a stack of
                                // size 1 it does nothing.
                                backStack.removeLastOrNull()
                            }
                        },
                    )
                }
            // Custom content reads the navigator from this composition local to push, go back or
            // return to the root.
            CompositionLocalProvider(LocalOrganizationProfileCustomNavigator provides navigator) {
                customContent(key.routeKey)
            }
        } else {
            // Without custom content there is nothing to show for this route.
            LaunchedEffect(Unit) { backStack.removeLastOrNull() }
        }
    }
}
