/*
 * Shows a bottom sheet of signed-in sessions where the user can make another session active, start
 * adding an account, or sign out of every session. The sheet reads the session list and the active
 * session from Clerk's flows, sorts them, and draws each session through AccountSessionRow,
 * followed by two AccountActionRow entries. A single pendingAccount value gates all work: it is
 * set before a coroutine starts, cleared only when that work fails, and while it is set the rows
 * are disabled. On success the sheet animates closed before onDismiss runs; on failure a fixed
 * error line appears below the actions.
 */
package com.dradalin.ui.userprofile.account

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dradalin.api.Clerk
import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.network.serialization.errorMessage
import com.dradalin.api.session.Session
import com.dradalin.api.user.User
import com.dradalin.api.user.fullName
import com.dradalin.ui.R
import com.dradalin.ui.core.avatar.AvatarSize
import com.dradalin.ui.core.avatar.AvatarType
import com.dradalin.ui.core.avatar.AvatarView
import com.dradalin.ui.core.dimens.dp12
import com.dradalin.ui.core.dimens.dp16
import com.dradalin.ui.core.dimens.dp2
import com.dradalin.ui.core.dimens.dp20
import com.dradalin.ui.core.dimens.dp24
import com.dradalin.ui.core.extensions.withMediumWeight
import com.dradalin.ui.theme.ClerkMaterialTheme
import kotlinx.coroutines.launch

/**
 * Hosts the whole switcher; onDismiss is called after a successful switch or sign-out and before
 * onAddAccount, so the caller removes the sheet in every exit path.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun UserProfileAccountSwitcherSheet(
    onDismiss: () -> Unit,
    onAddAccount: () -> Unit,
    modifier: Modifier = Modifier,
) {
    ClerkMaterialTheme {
        // Both flows are collected with the lifecycle, so a change to either re-sorts the list and
        // updates the active and pending markers on the next recomposition.
        val sessions by Clerk.sessionsFlow.collectAsStateWithLifecycle()
        val activeSession by Clerk.sessionFlow.collectAsStateWithLifecycle()
        // Skipping the partially expanded state makes the sheet open fully; sheetState.hide()
        // below animates it away from that state.
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        // The scope belongs to this composition, so coroutines launched from the rows are
        // cancelled when the sheet leaves composition.
        val coroutineScope = rememberCoroutineScope()
        // Holds the id of the session being activated, or the marker "sign_out_all" while signing
        // out everywhere. Any non-null value blocks new switches and disables both action rows.
        // Plain remember: a configuration change cancels the work, so the marker must not outlive it.
        var pendingAccount by remember { mutableStateOf<String?>(null) }
        // Unlike pendingAccount, the error message is saveable and stays on screen across a
        // configuration change.
        var errorText by rememberSaveable { mutableStateOf<String?>(null) }
        // Active session first, then most recently active
        val orderedSessions =
            sessions.sortedWith(
                compareByDescending<Session> { it.id == activeSession?.id }
                    .thenByDescending { it.lastActiveAt },
            )

        ModalBottomSheet(
            onDismissRequest = onDismiss,
            sheetState = sheetState,
            modifier = modifier,
            containerColor = ClerkMaterialTheme.colors.background,
            contentColor = ClerkMaterialTheme.colors.textPrimary,
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(
                    text = stringResource(R.string.switch_account),
                    style =
                        ClerkMaterialTheme.typography.titleMedium.withMediumWeight(),
                    color = ClerkMaterialTheme.colors.textPrimary,
                    modifier = Modifier.padding(horizontal = dp24, vertical = dp16),
                )
                HorizontalDivider(color = ClerkMaterialTheme.computedColors.borderColor)

                // Sorting example: active A with lastActiveAt 10 and B with 20 give A then B,
                // because `true` sorts before `false` when descending. A session whose user is
                // null gets no row and no divider.
                orderedSessions.forEach { session ->
                    val user = session.user ?: return@forEach
                    val isActive = session.id == activeSession?.id
                    val isPending = pendingAccount == session.id
                    // The click handler checks the active and pending state again, even though the
                    // row's clickable is already disabled for those states.
                    AccountSessionRow(
                        session = session,
                        user = user,
                        isActive = isActive,
                        isPending = isPending,
                        onClick = {
                            if (session.id == activeSession?.id || pendingAccount != null) return@AccountSessionRow
                            pendingAccount = session.id
                            errorText = null
                            coroutineScope.launch {
                                // Turns both a Failure result and a null Clerk.user after
                                // activation into exceptions, so both cases reach the same
                                // onFailure branch.
                                runCatching {
                                    (Clerk.activateSession(session) as? ClerkResult.Failure)?.let { error(it.errorMessage) }
                                    check(Clerk.user != null) {
                                        "unmet multi-session requirements: session did not activate"
                                    }
                                }
                                    .onSuccess {
                                        // hide() suspends until the closing animation finishes,
                                        // and only then does onDismiss tell the caller to drop the
                                        // sheet.
                                        sheetState.hide()
                                        onDismiss()
                                    }
                                    .onFailure {
                                        // Clearing the marker re-enables every row. The user sees
                                        // the fixed message and not the underlying error text.
                                        pendingAccount = null
                                        errorText = "Could not switch accounts. Please try again."
                                    }
                            }
                        },
                    )
                    HorizontalDivider(color = ClerkMaterialTheme.computedColors.borderColor)
                }
                // Adding an account does not set pendingAccount. It only closes the sheet and
                // hands off to onAddAccount, but it is still blocked while a switch or sign-out is
                // running.
                AccountActionRow(
                    icon = R.drawable.ic_plus,
                    title = stringResource(R.string.add_account),
                    enabled = pendingAccount == null,
                    onClick = {
                        onDismiss()
                        onAddAccount()
                    },
                )
                HorizontalDivider(color = ClerkMaterialTheme.computedColors.borderColor)
                // The spinner appears only for the "sign_out_all" marker. A pending session switch
                // disables this row without showing a spinner here.
                AccountActionRow(
                    icon = R.drawable.ic_sign,
                    title = stringResource(R.string.sign_out_of_all_accounts),
                    enabled = pendingAccount == null,
                    loading = pendingAccount == "sign_out_all",
                    onClick = {
                        if (pendingAccount != null) return@AccountActionRow
                        pendingAccount = "sign_out_all"
                        errorText = null
                        coroutineScope.launch {
                            // Any exception from signOutEverywhere is caught, so a failed sign-out
                            // shows the error line and does not crash the composition.
                            runCatching { Clerk.signOutEverywhere() }
                                .onSuccess {
                                    sheetState.hide()
                                    onDismiss()
                                }
                                .onFailure {
                                    pendingAccount = null
                                    errorText = "Could not sign out of all accounts."
                                }
                        }
                    },
                )
                // The error line sits below both actions and shows only while errorText is
                // non-null. Each new attempt clears it first.
                errorText?.let {
                    Text(
                        text = it,
                        modifier = Modifier.padding(horizontal = dp24, vertical = dp12),
                        color = ClerkMaterialTheme.colors.danger,
                        style = ClerkMaterialTheme.typography.bodyMedium,
                    )
                }
            }
        }
    }
}

/**
 * Draws one session, with its avatar, a name line, an identifier line and a trailing status. The
 * row is tappable only when it is neither active nor pending.
 */
@Composable
private fun AccountSessionRow(
    session: Session,
    user: User,
    isActive: Boolean,
    isPending: Boolean,
    onClick: () -> Unit,
) {
    // Disabling clickable also removes the ripple, so the active row and the pending row give no
    // feedback when tapped.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .clickable(enabled = !isActive && !isPending, onClick = onClick)
                .padding(horizontal = dp24, vertical = dp16),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AvatarView(
            imageUrl = user.imageUrl,
            size = AvatarSize.MEDIUM,
            shape = CircleShape,
            type = AvatarType.USER,
        )
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = dp12),
        ) {
            // The title falls back from the full name to the username, and blank values count as
            // missing. For example, fullName "" and username "ada" give "ada". If neither is
            // usable, no title line is drawn.
            val displayName = user.fullName().takeIf { it.isNotBlank() }
                ?: user.username?.takeIf { it.isNotBlank() }
            if (displayName != null) {
                Text(
                    text = displayName,
                    style =
                        ClerkMaterialTheme.typography.bodyLarge.withMediumWeight(),
                    color = ClerkMaterialTheme.colors.textPrimary,
                )
            }
            // The subtitle tries the session's public identifier, then the username, then the
            // address of the email whose id matches primaryEmailAddressId. When the first is
            // missing, the subtitle can repeat the username already shown as the title.
            val identifier = session.publicUserData?.identifier?.takeIf { it.isNotBlank() }
                ?: user.username?.takeIf { it.isNotBlank() }
                ?: user.emailAddresses?.firstOrNull { it.id == user.primaryEmailAddressId }
                    ?.emailAddress
                    ?.takeIf { it.isNotBlank() }
            if (identifier != null) {
                Text(
                    text = identifier,
                    style = ClerkMaterialTheme.typography.bodyMedium,
                    color = ClerkMaterialTheme.colors.textSecondary,
                )
            }
        }
        // The pending spinner takes precedence over the active checkmark. Because the active row's
        // click is guarded, both states never apply at once.
        if (isPending) {
            CircularProgressIndicator(modifier = Modifier.size(dp20), strokeWidth = dp2)
        } else if (isActive) {
            Icon(
                painter = painterResource(R.drawable.ic_check),
                contentDescription = null,
                modifier = Modifier.size(dp20),
                tint = ClerkMaterialTheme.colors.primary!!,
            )
        }
    }
}

/**
 * Draws a generic icon-and-title action row for the sheet. `loading` defaults to false, so only
 * callers that pass it get a trailing spinner.
 */
@Composable
private fun AccountActionRow(
    icon: Int,
    title: String,
    enabled: Boolean,
    onClick: () -> Unit,
    loading: Boolean = false,
) {
    // When `enabled` is false, the row is still drawn in the same colors but ignores taps.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .clickable(enabled = enabled, onClick = onClick)
                .padding(horizontal = dp24, vertical = dp16),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(dp20),
            tint = ClerkMaterialTheme.colors.textSecondary,
        )
        // The weight makes the title fill the free width, which pushes any spinner to the trailing
        // edge.
        Text(
            text = title,
            modifier = Modifier
                .weight(1f)
                .padding(start = dp12),
            style = ClerkMaterialTheme.typography.bodyLarge.withMediumWeight(),
            color = ClerkMaterialTheme.colors.textPrimary,
        )
        // The spinner uses the same 20dp size and 2dp stroke as the session rows, so the two kinds
        // of row stay visually aligned.
        if (loading) {
            CircularProgressIndicator(modifier = Modifier.size(dp20), strokeWidth = dp2)
        }
    }
}
