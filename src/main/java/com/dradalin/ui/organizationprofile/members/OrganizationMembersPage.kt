/*
 * Draws an organization's members screen from OrganizationMembersViewModel's state. It has a tab
 * row, a member search row on the Members tab, a list for the selected tab and a load-more button.
 * Tab, list and error actions go through action-reference objects built around the view model and
 * invoked on the spot, such as SelectTabRef(viewModel)(tab). Loading starts from a LaunchedEffect
 * keyed on the organization, the membership and reloadKey. Errors surface as an indefinite
 * snackbar whose Retry or dismiss also returns to the view model. Only a membership that can
 * manage memberships sees the invite button and the member menus.
 */
package com.dradalin.ui.organizationprofile.members

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dradalin.api.organizations.Organization
import com.dradalin.api.organizations.OrganizationMembership
import com.dradalin.api.organizations.OrganizationRole
import com.dradalin.ui.R
import com.dradalin.ui.core.appbar.ClerkTopAppBar
import com.dradalin.ui.core.avatar.AvatarSize
import com.dradalin.ui.core.avatar.AvatarType
import com.dradalin.ui.core.avatar.AvatarView
import com.dradalin.ui.core.button.standard.ClerkButton
import com.dradalin.ui.core.button.standard.ClerkButtonConfiguration
import com.dradalin.ui.core.button.standard.ClerkButtonDefaults
import com.dradalin.ui.core.dimens.contentHorizontalPadding
import com.dradalin.ui.core.dimens.dp12
import com.dradalin.ui.core.dimens.dp48
import com.dradalin.ui.core.dimens.dp8
import com.dradalin.ui.core.dimens.itemStartPadding
import com.dradalin.ui.core.dimens.rowVerticalPadding
import com.dradalin.ui.core.error.ClerkErrorSnackbar
import com.dradalin.ui.core.input.ClerkTextField
import com.dradalin.ui.organizationprofile.members.OrganizationMembersTab.Invitations
import com.dradalin.ui.organizationprofile.members.OrganizationMembersTab.Members
import com.dradalin.ui.organizationprofile.members.OrganizationMembersTab.Requests
import com.dradalin.ui.theme.ClerkMaterialTheme
import organization.members.actions.AcceptRequestRef
import organization.members.actions.ClearErrorReference
import organization.members.actions.LoadMoreInvitationsRef
import organization.members.actions.LoadMoreMembersRef
import organization.members.actions.LoadMoreRequestsRef
import organization.members.actions.LoadTabAction
import organization.members.actions.RejectRequestRef
import organization.members.actions.RemoveMemberRef
import organization.members.actions.RetryReference
import organization.members.actions.RevokeInvitationRef
import organization.members.actions.SelectTabRef
import organization.members.actions.SetMemberQueryRef
import organization.members.actions.SubmitMemberSearchRef
import organization.members.actions.UpdateMemberRoleRef

/** The members page: the tabs [membership] may see; it loads on entry and when [reloadKey] changes. */
@Composable
fun OrganizationMembersView(
    organization: Organization,
    membership: OrganizationMembership?,
    onBack: () -> Unit,
    reloadKey: Int = 0,
    onNavigateToInviteMembers: () -> Unit = {},
) {
    // viewModel() scopes the instance to the nearest ViewModelStoreOwner, so its state outlives
    // recomposition and configuration changes.
    val viewModel: OrganizationMembersViewModel = viewModel()
    // collectAsStateWithLifecycle pauses collection while the lifecycle is below STARTED.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val snackbarHostState = remember { SnackbarHostState() }
    // The string is resolved here because stringResource is composable and can't be called inside
    // the LaunchedEffect coroutine below.
    val retry = stringResource(R.string.retry)
    // Without a membership nothing loads, and the list shows the no-sections message instead.
    if (membership != null) {
        LaunchedEffect(organization.id, membership.id, reloadKey) {
            // selectedTab is read from viewModel.state.value, not from the collected state, so
            // switching tabs doesn't restart this effect; only the three keys do.
            LoadTabAction(viewModel, organization, membership, viewModel.state.value.selectedTab)()
        }
    }
    // Keyed on the message, so a new error cancels the running loop and starts one for that error.
    LaunchedEffect(state.errorMessage) {
        var message = state.errorMessage
        while (message != null) {
            // With an Indefinite duration, showSnackbar suspends until the user taps Retry or
            // dismisses it.
            when (snackbarHostState.showSnackbar(message, retry, withDismissAction = true, duration = SnackbarDuration.Indefinite)) {
                // Either result hands control back to the view model, which decides whether
                // errorMessage stays set. The loop below stops only when it reads null.
                SnackbarResult.ActionPerformed -> RetryReference(viewModel)()
                SnackbarResult.Dismissed -> ClearErrorReference(viewModel)()
            }
            // A retry that fails again at once leaves the same message, so it shows again.
            message = viewModel.state.value.errorMessage
        }
    }
    // This is false when membership is null or lacks the flag. It gates both the invite button and
    // every member menu.
    val manager = membership?.canManageMemberships == true
    val background = ClerkMaterialTheme.colors.background
    val danger = ClerkMaterialTheme.colors.danger
    ClerkMaterialTheme {
        Scaffold(
            topBar = {
                ClerkTopAppBar(onBackPress = onBack, showLogo = false, title = stringResource(R.string.members), backgroundColor = background) {
                    if (manager) {
                        ClerkButton(
                            stringResource(R.string.invite),
                            onNavigateToInviteMembers,
                            configuration = ClerkButtonDefaults.configuration(size = ClerkButtonConfiguration.Size.Small),
                            icons = ClerkButtonDefaults.icons(startIcon = R.drawable.ic_plus),
                        )
                    }
                }
            },
            snackbarHost = { ClerkErrorSnackbar(snackbarHostState) },
            containerColor = background,
        ) { padding ->
            Column(Modifier.padding(padding).fillMaxSize()) {
                if (state.tabs.isNotEmpty()) {
                    // indexOf returns -1 when selectedTab is not among the tabs. coerceAtLeast(0)
                    // then highlights the first tab rather than passing a negative index.
                    PrimaryTabRow(state.tabs.indexOf(state.selectedTab).coerceAtLeast(0), containerColor = background) {
                        state.tabs.forEach { tab ->
                            Tab(tab == state.selectedTab, { SelectTabRef(viewModel)(tab) }, Modifier.height(dp48)) {
                                // Each tab's title resource takes that tab's count as its format
                                // argument.
                                Text(stringResource(tab.title, state.count(tab)), maxLines = 1, style = ClerkMaterialTheme.typography.titleSmall)
                            }
                        }
                    }
                }
                // The search row shows only on the Members tab, and only when there are tabs at
                // all.
                if (state.selectedTab == Members && state.tabs.isNotEmpty()) {
                    Row(Modifier.padding(horizontal = contentHorizontalPadding, vertical = dp8), verticalAlignment = Alignment.CenterVertically) {
                        ClerkTextField(state.memberQuery, SetMemberQueryRef(viewModel), Modifier.weight(1f), placeholder = stringResource(R.string.search_members))
                        IconButton(SubmitMemberSearchRef(viewModel)) { Icon(painterResource(R.drawable.ic_search), stringResource(R.string.search)) }
                    }
                }
                LazyColumn(Modifier.weight(1f).fillMaxWidth()) {
                    // The branches are checked in order: no membership, then loading, then no
                    // tabs, then the selected tab's list. Example: with membership null, the
                    // no-sections message shows even while isLoading is true.
                    when {
                        membership == null -> item(content = OrganizationMembersSlots.noMembersSectionsLambda)
                        // This covers both the page-wide load and a per-tab load. A tab that is
                        // still fetching shows the placeholder, not its empty state.
                        state.isLoading || state.selectedTab in state.loadingTabs -> item(content = OrganizationMembersSlots.loadingLambda)
                        // Reached only with a membership and nothing loading, when the view model
                        // holds no tabs.
                        state.tabs.isEmpty() -> item(content = OrganizationMembersSlots.noTabsLambda)
                        state.selectedTab == Members -> {
                            // The notice sits above the member rows. The same flag disables Change
                            // role in every row's menu.
                            if (state.hasRoleSetMigration) item(content = OrganizationMembersSlots.roleSetMigrationNoticeLambda)
                            // key = id keeps each row's remembered menu state attached to its
                            // member when the list reorders. membership is smart-cast to non-null
                            // here because the null branch came first.
                            items(state.members, key = { it.id }) { member ->
                                val isYou = member.publicUserData.userId == membership.publicUserData.userId
                                // The viewer's own row gets the You badge and no menu, so a
                                // manager can't remove themselves or change their own role from
                                // this list.
                                ListRow(member.publicUserData.identifier, roleName(member.role, state.roles), if (isYou) OrganizationMembersSlots.youLambda else OrganizationMembersSlots.emptyLambda) {
                                    if (manager && !isYou) MemberMenu(member, state.roles, state.hasRoleSetMigration, viewModel)
                                }
                            }
                        }
                        state.selectedTab == Invitations -> {
                            // The empty state is added as an extra item; items over an empty list
                            // adds nothing, so only the empty state shows.
                            if (state.invitations.isEmpty()) item(content = OrganizationMembersSlots.noInvitationsLambda)
                            items(state.invitations, key = { it.id }) { invitation ->
                                ListRow(invitation.emailAddress, roleName(invitation.role, state.roles)) {
                                    RowAction(R.string.revoke, danger) { RevokeInvitationRef(viewModel)(invitation) }
                                }
                            }
                        }
                        else -> {
                            if (state.requests.isEmpty()) item(content = OrganizationMembersSlots.noMembershipRequestsLambda)
                            // Requests carry no role, so the subtitle is null and ListRow leaves
                            // out the second line.
                            items(state.requests, key = { it.id }) { request ->
                                ListRow(request.publicUserData.identifier, null) {
                                    RowAction(R.string.accept, ClerkMaterialTheme.colors.primary!!) { AcceptRequestRef(viewModel)(request) }
                                    RowAction(R.string.reject, danger) { RejectRequestRef(viewModel)(request) }
                                }
                            }
                        }
                    }
                }
                // "Load more" while the service holds more of the selected list than is loaded.
                if (!state.isLoading && state.loaded(state.selectedTab) < state.count(state.selectedTab)) {
                    // With no else branch, this when compiles only while these three cases cover
                    // every OrganizationMembersTab value.
                    val loadMore = when (state.selectedTab) {
                        Members -> LoadMoreMembersRef(viewModel)
                        Invitations -> LoadMoreInvitationsRef(viewModel)
                        Requests -> LoadMoreRequestsRef(viewModel)
                    }
                    TextButton(loadMore, Modifier.fillMaxWidth()) { Text(stringResource(R.string.load_more)) }
                }
            }
        }
    }
}

/**
 * text is a string resource id. Every revoke, accept and reject button is drawn through this.
 */
@Composable
private fun RowAction(text: Int, color: Color, onClick: () -> Unit) = TextButton(onClick) { Text(stringResource(text), color = color) }

/** The row menu: change role (a second page lists the roles) and remove member. */
@Composable
private fun MemberMenu(member: OrganizationMembership, roles: List<OrganizationRole>, rolesLocked: Boolean, viewModel: OrganizationMembersViewModel) {
    // Both flags are remembered per row. close resets both, so the menu always reopens on its
    // first page.
    var expanded by remember { mutableStateOf(false) }
    var choosingRole by remember { mutableStateOf(false) }
    val close = { expanded = false; choosingRole = false }
    Box {
        IconButton(onClick = { expanded = true }, content = OrganizationMembersSlots.moreOptionsLambda)
        DropdownMenu(expanded, onDismissRequest = close, containerColor = ClerkMaterialTheme.colors.background) {
            // The menu shows one of two pages in the same popup, switched by choosingRole.
            if (!choosingRole) {
                // Change role is disabled during a role-set migration and when no roles were
                // loaded.
                DropdownMenuItem(
                    text = OrganizationMembersSlots.changeRoleLambda,
                    onClick = { choosingRole = true },
                    leadingIcon = OrganizationMembersSlots.changeRoleIconLambda,
                    trailingIcon = OrganizationMembersSlots.changeRoleArrowLambda,
                    enabled = !rolesLocked && roles.isNotEmpty(),
                )
                // Remove closes the menu and then calls the action at once, with no confirmation
                // step.
                DropdownMenuItem(
                    text = OrganizationMembersSlots.removeMemberLambda,
                    onClick = { close(); RemoveMemberRef(viewModel)(member) },
                    colors = MenuDefaults.itemColors(textColor = ClerkMaterialTheme.colors.danger),
                )
            } else {
                DropdownMenuItem(text = OrganizationMembersSlots.backLambda, onClick = { choosingRole = false }, leadingIcon = OrganizationMembersSlots.backIconLambda)
                // The member's current role is listed but disabled, so picking it sends no update.
                roles.forEach { role ->
                    DropdownMenuItem(
                        text = { Text(role.name, style = menuItemTextStyle()) },
                        onClick = { close(); UpdateMemberRoleRef(viewModel)(member, role.key) },
                        enabled = role.key != member.role,
                    )
                }
            }
        }
    }
}

/**
 * badge is drawn right after the title. actions are drawn at the row's end, after the text column
 * takes the remaining width.
 */
@Composable
private fun ListRow(title: String, subtitle: String?, badge: @Composable () -> Unit = OrganizationMembersSlots.emptyLambda, actions: @Composable () -> Unit) {
    val colors = ClerkMaterialTheme.colors
    Row(
        Modifier.fillMaxWidth().padding(horizontal = contentHorizontalPadding, vertical = rowVerticalPadding),
        horizontalArrangement = Arrangement.spacedBy(itemStartPadding),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AvatarView(null, AvatarSize.MEDIUM, CircleShape, AvatarType.USER)
        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f, fill = false) lets a long title shrink to an ellipsis while leaving
                // room for the badge, and lets a short title keep its natural width.
                Text(title, Modifier.weight(1f, fill = false), colors.textPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis, style = ClerkMaterialTheme.typography.bodyLarge)
                badge()
            }
            // A null subtitle drops the second line entirely; request rows rely on this.
            if (subtitle != null) Text(subtitle, color = colors.textSecondary, style = ClerkMaterialTheme.typography.bodySmall)
        }
        actions()
    }
}

/** Roles are loaded for managers only: others see the key without its "org:" prefix. */
private fun roleName(key: String, roles: List<OrganizationRole>) =
    roles.find { it.key == key }?.name ?: key.removePrefix("org:").replaceFirstChar { it.uppercase() }

/**
 * Used by the role entries in MemberMenu and by the slot labels, so all menu text shares
 * bodyLarge.
 */
internal fun menuItemTextStyle(): TextStyle = ClerkMaterialTheme.typography.bodyLarge

@Composable
internal fun EmptyMessage(text: String) {
    // The message is centred across the full width, with the content padding on every side. It
    // serves both the no-membership case and the no-tabs case.
    Text(text, Modifier.fillMaxWidth().padding(contentHorizontalPadding), color = ClerkMaterialTheme.colors.textSecondary, textAlign = TextAlign.Center)
}

@Composable
internal fun ListPlaceholder(modifier: Modifier) {
    // The spinner is centred in whatever area the caller gives. The loading slot passes a share of
    // the list's height.
    Box(modifier, contentAlignment = Alignment.Center) { CircularProgressIndicator(color = ClerkMaterialTheme.colors.primary!!) }
}

@Composable
internal fun Notice(text: String, modifier: Modifier) {
    // The muted background is applied before the padding, so the 12dp inset sits inside the
    // coloured shape.
    Text(text, modifier.background(ClerkMaterialTheme.colors.palette.muted!!, ClerkMaterialTheme.shape).padding(dp12), ClerkMaterialTheme.colors.textPrimary)
}

@Composable
internal fun EmptyState(icon: Int, title: String, description: String, modifier: Modifier) {
    // spacedBy with CenterVertically groups the icon, title and description in the middle of the
    // height the caller gives.
    Column(modifier.padding(contentHorizontalPadding), verticalArrangement = Arrangement.spacedBy(dp8, Alignment.CenterVertically), horizontalAlignment = Alignment.CenterHorizontally) {
        // A null contentDescription marks the icon as decorative; the title beside it carries the
        // meaning.
        Icon(painterResource(icon), null, Modifier.size(dp48), tint = ClerkMaterialTheme.colors.palette.icon)
        Text(title, color = ClerkMaterialTheme.colors.textPrimary, style = ClerkMaterialTheme.typography.titleMedium)
        Text(description, color = ClerkMaterialTheme.colors.textSecondary, textAlign = TextAlign.Center)
    }
}
