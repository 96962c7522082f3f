/*
 * Tests the members view model's mutation actions, tab loader and delayed refresh against the
 * in-memory Clerk store. seed() empties the store's four organization collections and refills them
 * with one organization, an admin "ada", a member "grace", one invitation and one membership
 * request. It then signs in a session whose last active organization is that one. The test class
 * calls seed() in its first property initializer, before the view model is built, so each test
 * starts from the same store. Actions run on the view model, and results are read back through its
 * state flow.
 */
package com.dradalin.ui.organizationprofile.members

import com.dradalin.api.Clerk
import com.dradalin.api.network.model.client.Client
import com.dradalin.api.organizations.Organization
import com.dradalin.api.organizations.OrganizationInvitation
import com.dradalin.api.organizations.OrganizationMembership
import com.dradalin.api.organizations.OrganizationMembershipRequest
import com.dradalin.api.session.Session
import com.dradalin.api.user.PublicUserData
import com.dradalin.api.user.User
import com.dradalin.ui.organizationprofile.members.OrganizationMembersTab.Members
import com.dradalin.ui.organizationprofile.members.OrganizationMembersTab.Requests
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import organization.members.actions.DelayedMembersRefresh
import organization.members.actions.MembersTabsLoader
import organization.members.actions.RemoveMemberAction
import organization.members.actions.ResolveRequestAction
import organization.members.actions.RevokeInvitationAction
import organization.members.actions.UpdateMembershipAction

internal val org = Organization("org_t", "Tests")

internal fun member(name: String, role: String = "org:member") = OrganizationMembership("orgmem_$name", org, role, PublicUserData("user_$name", "$name@example.com"))

internal fun seed(signedIn: String = "ada"): OrganizationMembership {
    // Clearing first lets seed() be called again in one test (as with signedIn = "grace") without
    // duplicating entries.
    Clerk.organizations.clear(); Clerk.memberships.clear(); Clerk.invitations.clear(); Clerk.membershipRequests.clear()
    Clerk.organizations += org
    Clerk.memberships += listOf(member("ada", "org:admin"), member("grace"))
    Clerk.invitations += OrganizationInvitation("inv_1", org.id, "charles@example.com")
    Clerk.membershipRequests += OrganizationMembershipRequest("req_1", org.id, PublicUserData("user_alan", "alan@example.com"))
    // Only the session user changes with signedIn; the memberships stay the same, so seed("grace")
    // signs in as the plain member.
    Clerk.client = Client(listOf(Session("sess", User("user_$signedIn"), lastActiveOrganizationId = org.id)), "sess")
    // Ada's admin membership is first because it is added first.
    return Clerk.memberships[0]
}

class OrganizationMembersRulesTest {
    private val admin = seed()
    private val viewModel = OrganizationMembersViewModel().apply { organization = org }
    private val state get() = viewModel.state.value

    @Test
    fun mutationsUpdateListsByIdFloorCountsAndReportFailures() = runBlocking {
        val grace = Clerk.memberships[1]
        val request = Clerk.membershipRequests[0]
        // totalMembers is set to 5 while the list holds 2, so the later expected 4 shows that
        // removal lowers the stored total by one instead of recounting the list.
        viewModel._state.value = OrganizationMembersState(members = Clerk.memberships.toList(), totalMembers = 5, invitations = Clerk.invitations.toList(), requests = listOf(request))
        UpdateMembershipAction(grace, org.id, "org:admin", viewModel)()
        // The role update replaces grace's entry in place, so the list keeps its order and both
        // roles now read "org:admin".
        assertEquals(listOf("org:admin", "org:admin"), state.members.map { it.role })
        RemoveMemberAction(org, "user_grace", viewModel, grace)()
        RevokeInvitationAction(Clerk.invitations[0], viewModel)()
        ResolveRequestAction(true, request, viewModel)()
        // After removal, revoke and accept, only the admin remains and the total drops from 5 to
        // 4, while the invitation and request lists and counts all stand at zero.
        with(state) { assertEquals(listOf(listOf(admin), 4, 0, 0, 0, 0), listOf(members, totalMembers, invitations.size, totalInvitations, requests.size, requestCount)) }
        // Accepting already removed req_1 from the store, so resolving it again fails, and the
        // failure is stored in errorMessage instead of being thrown.
        ResolveRequestAction(false, request, viewModel)()
        assertEquals("No membership request was found with id req_1.", state.errorMessage)
        RemoveMemberAction(org, "user_nobody", viewModel, admin)()
        assertEquals("No member was found with id user_nobody.", state.errorMessage)
        // A failed removal leaves the member list untouched.
        assertEquals(listOf(admin), state.members)
    }

    @Test
    fun tabsLoaderLoadsRolesForManagersThenListedTabsThenClearsLoading() = runBlocking {
        val seen = mutableListOf<String>()
        // The Unconfined dispatcher starts the collector at once on this thread, so it subscribes
        // before the loader emits anything. Each state is condensed to the sizes of roles,
        // members, invitations and requests plus isLoading, and repeats are dropped so only
        // transitions are kept.
        val job = launch(Dispatchers.Unconfined) {
            viewModel.state.collect { s ->
                val step = listOf(s.roles, s.members, s.invitations, s.requests).map { it.size }.toString() + s.isLoading
                if (seen.lastOrNull() != step) seen += step
            }
        }
        MembersTabsLoader(admin, viewModel, listOf(Members, Requests))()
        job.cancel()
        // Expected order: loading starts, roles arrive (the admin is a manager), then members,
        // then requests, and loading ends. Invitations stay at 0 because that tab is not listed.
        assertEquals(listOf("[0, 0, 0, 0]true", "[2, 0, 0, 0]true", "[2, 2, 0, 0]true", "[2, 2, 0, 1]true", "[2, 2, 0, 1]false"), seen)

        viewModel._state.value = OrganizationMembersState()
        MembersTabsLoader(member("grace"), viewModel, listOf(Members))()
        // For a plain member, roles stay empty while members still load.
        assertEquals(listOf(0, 2), listOf(state.roles.size, state.members.size))
    }

    @Test
    fun delayedRefreshReloadsMembersOnlyAfterThePause() = runBlocking {
        val refresh = launch { DelayedMembersRefresh(viewModel)() }
        // The refresh is still in its pause after 100 ms, so no members have loaded yet; after
        // join both seeded members are present.
        delay(100)
        assertEquals(0, state.members.size)
        refresh.join()
        assertEquals(2, state.members.size)
    }
}
