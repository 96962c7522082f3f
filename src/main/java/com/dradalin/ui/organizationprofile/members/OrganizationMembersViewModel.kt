/*
 * Holds the organization members page as one state flow and fills its three lists a page at a
 * time. `load` must run first: it records the organization and membership, picks the tabs that
 * membership may see and hands off to `MembersTabsLoader`. Until then, the calls that need the
 * organization return without doing anything. `loadMembers`, `loadInvitations` and `loadRequests`
 * all go through `fetch`, which takes the next offset from the count already loaded, calls the
 * service and merges the page into the state. The public actions launch in `viewModelScope`, and
 * `searchJob` is shared by typing and submitting so that only one search is pending.
 */
package com.dradalin.ui.organizationprofile.members

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dradalin.api.network.serialization.ClerkErrorResponse
import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.network.serialization.errorMessage
import com.dradalin.api.organizations.ClerkPaginatedResponse
import com.dradalin.api.organizations.Organization
import com.dradalin.api.organizations.OrganizationInvitation
import com.dradalin.api.organizations.OrganizationMembership
import com.dradalin.api.organizations.OrganizationMembershipRequest
import com.dradalin.api.organizations.OrganizationRole
import com.dradalin.api.organizations.getInvitations
import com.dradalin.api.organizations.getMembershipRequests
import com.dradalin.api.organizations.getMemberships
import com.dradalin.api.organizations.getRoles
import com.dradalin.ui.R
import com.dradalin.ui.organizationprofile.members.OrganizationMembersTab.Invitations
import com.dradalin.ui.organizationprofile.members.OrganizationMembersTab.Members
import com.dradalin.ui.organizationprofile.members.OrganizationMembersTab.Requests
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import organization.members.actions.DelayedMembersRefresh
import organization.members.actions.InvitationsReloadAction
import organization.members.actions.LoadTabAction
import organization.members.actions.MembersRefreshAction
import organization.members.actions.MembersReloadAction
import organization.members.actions.MembersTabsLoader
import organization.members.actions.RemoveMemberAction
import organization.members.actions.RequestsReloadAction
import organization.members.actions.ResolveRequestAction
import organization.members.actions.RevokeInvitationAction
import organization.members.actions.UpdateMembershipAction

/**
 * `title` is a string resource id for the tab label, and the entry order is the order tabs are
 * offered in `load`.
 */
enum class OrganizationMembersTab(val title: Int) { Members(R.string.members_count), Invitations(R.string.invitations_count), Requests(R.string.requests_count) }

/** The members page: tabs, each list loaded so far with its total, the query, roles, the error shown. */
data class OrganizationMembersState(
    val tabs: List<OrganizationMembersTab> = emptyList(),
    val selectedTab: OrganizationMembersTab = Members,
    val isLoading: Boolean = true,
    val loadingTabs: Set<OrganizationMembersTab> = emptySet(),
    val memberQuery: String = "",
    val members: List<OrganizationMembership> = emptyList(),
    val totalMembers: Int = 0,
    val invitations: List<OrganizationInvitation> = emptyList(),
    val totalInvitations: Int = 0,
    val requests: List<OrganizationMembershipRequest> = emptyList(),
    val requestCount: Int = 0,
    val roles: List<OrganizationRole> = emptyList(),
    val hasRoleSetMigration: Boolean = false,
    val errorMessage: String? = null,
) {
    /**
     * Gives the server's total from the last page received, not the list size; with 25 members and
     * two pages loaded this returns 25 while `loaded` returns 20.
     */
    fun count(tab: OrganizationMembersTab) = when (tab) { Members -> totalMembers; Invitations -> totalInvitations; Requests -> requestCount }

    /**
     * The size of the list held so far, which `fetch` uses as the offset of the next page.
     */
    fun loaded(tab: OrganizationMembersTab) = when (tab) { Members -> members; Invitations -> invitations; Requests -> requests }.size
}

/**
 * Each request asks for at most this many entries, starting at the offset `fetch` computes.
 */
private const val PAGE_SIZE = 10

class OrganizationMembersViewModel : ViewModel() {
    /**
     * Every change goes through `update`, so results from concurrent coroutines replace only the
     * fields they set; `state` is the read-only view of it.
     */
    internal val _state = MutableStateFlow(OrganizationMembersState())
    val state: StateFlow<OrganizationMembersState> = _state
    /**
     * Null until `load` runs; the loaders, `loadRoles`, `updateMemberRole`, `removeMember` and
     * `retry` return early while it is null.
     */
    internal var organization: Organization? = null
    private var membership: OrganizationMembership? = null
    /**
     * The pending query search, either the delayed refresh or a submitted one; each new search
     * cancels the previous one first.
     */
    private var searchJob: Job? = null

    /** Shows the tabs the membership may see (requests only with domains), selects [tab] and loads them all. */
    suspend fun load(organization: Organization, membership: OrganizationMembership, domainsEnabled: Boolean, tab: OrganizationMembersTab) {
        this.organization = organization
        this.membership = membership
        val manager = membership.canManageMemberships
        // The listed order is kept and absent tabs are dropped: a manager with domains off gets
        // Members and Invitations, and a non-manager gets only Members.
        val tabs = listOfNotNull(Members, Invitations.takeIf { manager }, Requests.takeIf { manager && domainsEnabled })
        // A requested tab that is not visible falls back to Members, for example Requests while
        // domains are disabled.
        _state.update { it.copy(tabs = tabs, selectedTab = tab.takeIf { it in tabs } ?: Members, isLoading = true) }
        MembersTabsLoader(membership, this, tabs)()
    }

    suspend fun loadRoles() {
        // The elvis operator returns when no organization is loaded yet; a failure becomes the
        // shown error through `mutationFailed`.
        when (val result = organization?.getRoles() ?: return) {
            is ClerkResult.Success -> _state.update { it.copy(roles = result.value.data, hasRoleSetMigration = result.value.hasRoleSetMigration) }
            is ClerkResult.Failure -> mutationFailed(result.errorMessage)
        }
    }

    /** The first page; with [more], the page after the loaded entries, added to them. */
    suspend fun loadMembers(showLoading: Boolean, more: Boolean = false) =
        fetch(Members, showLoading, more, { getMemberships(_state.value.memberQuery, it, PAGE_SIZE) }) { s, offset, page -> s.copy(members = s.members.take(offset) + page.data, totalMembers = page.totalCount) }

    /**
     * Same paging as `loadMembers`, but with no query.
     */
    suspend fun loadInvitations(showLoading: Boolean, more: Boolean = false) =
        fetch(Invitations, showLoading, more, { getInvitations(it, PAGE_SIZE) }) { s, offset, page -> s.copy(invitations = s.invitations.take(offset) + page.data, totalInvitations = page.totalCount) }

    suspend fun loadRequests(showLoading: Boolean, more: Boolean = false) =
        fetch(Requests, showLoading, more, { getMembershipRequests(it, PAGE_SIZE) }) { s, offset, page -> s.copy(requests = s.requests.take(offset) + page.data, requestCount = page.totalCount) }

    /**
     * Shows no loading mark, and `more` makes `fetch` append the next page after the entries
     * already held.
     */
    fun loadMoreMembers() {
        launch { loadMembers(false, more = true) }
    }

    fun loadMoreInvitations() {
        launch { loadInvitations(false, more = true) }
    }

    fun loadMoreRequests() {
        launch { loadRequests(false, more = true) }
    }

    /** Selecting a tab reloads its list quietly. */
    fun selectTab(tab: OrganizationMembersTab) {
        // The selection changes at once, before the launched reload runs.
        _state.update { it.copy(selectedTab = tab) }
        launch {
            when (tab) {
                Members -> MembersReloadAction(this)()
                Invitations -> InvitationsReloadAction(this)()
                Requests -> RequestsReloadAction(this)()
            }
        }
    }

    /** The list follows the query after a short pause; a newer query or a submit replaces the pending search. */
    fun setMemberQuery(query: String) {
        // The query is stored before the search starts, because `loadMembers` reads `memberQuery`
        // from the state when it calls the service.
        _state.update { it.copy(memberQuery = query) }
        // Cancelling the previous job keeps an older, still-delayed search from running after the
        // newer one.
        searchJob?.cancel()
        searchJob = launch { DelayedMembersRefresh(this)() }
    }

    /**
     * Replaces any delayed search, so the refresh submitted now is the only one pending.
     */
    fun submitMemberSearch() {
        searchJob?.cancel()
        searchJob = launch { MembersRefreshAction(this)() }
    }

    fun updateMemberRole(membership: OrganizationMembership, role: String) {
        // A local non-null copy for the launched action; nothing happens before `load`.
        val organization = organization ?: return
        launch { UpdateMembershipAction(membership, organization.id, role, this)() }
    }

    fun removeMember(membership: OrganizationMembership) {
        val organization = organization ?: return
        // The action receives the member's user id from `publicUserData` as well as the membership
        // itself.
        launch { RemoveMemberAction(organization, membership.publicUserData.userId, this, membership)() }
    }

    fun revokeInvitation(invitation: OrganizationInvitation) {
        launch { RevokeInvitationAction(invitation, this)() }
    }

    fun resolveRequest(request: OrganizationMembershipRequest, accept: Boolean) {
        launch { ResolveRequestAction(accept, request, this)() }
    }

    /** Clears the error and loads the page again. */
    fun retry() {
        // `retry` does nothing unless `load` has stored both values.
        val organization = organization ?: return
        val membership = membership ?: return
        clearError()
        // Reloads whichever tab is selected when retry is pressed.
        launch { LoadTabAction(this, organization, membership, _state.value.selectedTab)() }
    }

    fun clearError() = _state.update { it.copy(errorMessage = null) }

    /**
     * Used by `loadRoles` on failure, so every error ends up in the same `errorMessage` field.
     */
    fun mutationFailed(message: String) = _state.update { it.copy(errorMessage = message) }

    /**
     * Coroutines run in `viewModelScope`, so they are cancelled when the view model is cleared.
     */
    private fun launch(block: suspend () -> Unit) = viewModelScope.launch { block() }

    /** [showLoading] marks the tab loading meanwhile; a failure becomes the error shown. */
    private suspend fun <T> fetch(
        tab: OrganizationMembersTab,
        showLoading: Boolean,
        more: Boolean,
        call: suspend Organization.(offset: Int) -> ClerkResult<ClerkPaginatedResponse<T>, ClerkErrorResponse>,
        apply: (OrganizationMembersState, offset: Int, ClerkPaginatedResponse<T>) -> OrganizationMembersState,
    ) {
        val organization = organization ?: return
        // Sets the page start: with 20 members held and `more` set, the offset is 20; otherwise it
        // is 0, and `take(0)` in `apply` replaces the whole list.
        val offset = if (more) _state.value.loaded(tab) else 0
        // The tab is only marked as loading when asked; the mark is removed below in either case,
        // and removing an absent tab changes nothing.
        if (showLoading) _state.update { it.copy(loadingTabs = it.loadingTabs + tab) }
        // `call` is a suspending extension on `Organization` that receives the offset, so each
        // loader supplies only its own endpoint.
        val result = organization.call(offset)
        _state.update {
            val done = it.copy(loadingTabs = it.loadingTabs - tab)
            // A failure leaves the loaded list and totals as they were and only sets the error.
            when (result) {
                is ClerkResult.Success -> apply(done, offset, result.value)
                is ClerkResult.Failure -> done.copy(errorMessage = result.errorMessage)
            }
        }
    }
}
