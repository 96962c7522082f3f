/*
 * Drives OrganizationMembersView in Compose under Robolectric against the seeded store, checking
 * each tab end to end. UI actions change the Clerk collections, and the tab labels reflect the
 * counts. Each test gets a fresh seed through the admin property. The small helpers wrap node
 * finders: click acts on the first match, so a label that appears more than once does not fail the
 * lookup.
 */
package com.dradalin.ui.organizationprofile.members

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.dradalin.api.Clerk
import com.dradalin.api.organizations.OrganizationMembership
import com.dradalin.api.organizations.OrganizationMembershipRequest
import com.dradalin.api.user.PublicUserData
import com.dradalin.ui.organizationprofile.invite.OrganizationInviteMembersView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class OrganizationMembersViewTest {
    @get:Rule val rule = createComposeRule()
    private val admin = seed()

    /**
     * The third argument is an empty callback, so it records nothing.
     */
    private fun show(membership: OrganizationMembership = admin) = rule.setContent { OrganizationMembersView(org, membership, {}) }

    private fun click(text: String) = rule.onAllNodesWithText(text).onFirst().performClick()

    private fun shows(text: String) = rule.onNodeWithText(text).assertExists()

    private fun gone(text: String, substring: Boolean = false) = rule.onNodeWithText(text, substring).assertDoesNotExist()

    @Test
    fun membersTab() {
        // With ten extra members (twelve in all), the test expects a "Load more" button that
        // disappears once the rest have loaded.
        repeat(10) { Clerk.memberships += member("m$it") }
        show()
        shows("You")
        click("Load more")
        gone("Load more")
        // Searching for "grace" narrows the list to one member, as "Members (1)" shows.
        rule.onNode(hasSetTextAction()).performTextInput("grace")
        rule.onNodeWithContentDescription("Search").performClick()
        shows("Members (1)")
        rule.onNodeWithContentDescription("More options").performClick()
        click("Change role")
        // Restricting the match to a node under a popup picks the role menu entry rather than any
        // other "Admin" text on screen.
        rule.onNode(hasText("Admin") and hasAnyAncestor(isPopup())).performClick()
        // Index 1 is grace's membership from seed.
        assertEquals("org:admin", Clerk.memberships[1].role)
        shows("Admin")
        rule.onNodeWithContentDescription("More options").performClick()
        click("Remove member")
        gone("grace@example.com")
        // After removal, the filtered list and its count both drop to zero.
        shows("Members (0)")
    }

    @Test
    fun invitationsTab() {
        show()
        click("Invitations (1)")
        click("Revoke")
        shows("No invitations sent")
        // Revoking keeps the invitation in the store with status "revoked", while the tab shows
        // the empty message.
        assertEquals("revoked", Clerk.invitations[0].status)
    }

    @Test
    fun requestsTab() {
        // A second request makes the count 2, so Accept handles one and Reject the other.
        Clerk.membershipRequests += OrganizationMembershipRequest("req_2", org.id, PublicUserData("user_mary", "mary@example.com"))
        show()
        click("Requests (2)")
        click("Accept")
        click("Reject")
        shows("No membership requests")
        // The first two memberships are the seeded ada and grace; only the accepted requester is
        // appended after them.
        assertEquals(listOf("user_alan"), Clerk.memberships.drop(2).map { it.publicUserData.userId })
    }

    @Test
    fun memberSeesMembersOnlyAndErrorsRetryOrClear() {
        // Re-seeding signed in as grace and then removing her membership makes the view open with
        // the not-a-member error.
        seed(signedIn = "grace")
        val grace = Clerk.memberships.removeAt(1)
        show(grace)
        // A substring match checks that no tab label containing "Invitations" is shown to a plain
        // member.
        gone("Invitations", substring = true)
        val error = "You are not a member of this organization."
        shows(error)
        rule.onNodeWithContentDescription("Dismiss").performClick()
        gone(error)
        click("Members (0)")
        Clerk.memberships += grace
        // With grace's membership restored, Retry clears the error and her row shows as "You".
        click("Retry")
        gone(error)
        shows("You")
    }

    @Test
    fun inviteMembers() {
        // The two Compose state values swap between the invite screen and the members view. The
        // reloadKey bump when inviting ends makes the members view reload, so the count becomes 1
        // seeded plus 2 sent, giving 3.
        var inviting by mutableStateOf(false)
        var reloadKey by mutableStateOf(0)
        rule.setContent {
            if (inviting) OrganizationInviteMembersView(org) { reloadKey++; inviting = false }
            else OrganizationMembersView(org, admin, {}, reloadKey) { inviting = true }
        }
        click("Invite")
        rule.onNode(hasSetTextAction()).performTextInput("x@example.com, y@example.com")
        click("Send invitations")
        shows("Invitations (3)")
        // The comma-separated input becomes two invitations, appended in typed order after the
        // seeded one.
        assertEquals(listOf("charles", "x", "y"), Clerk.invitations.map { it.emailAddress.substringBefore('@') })
    }
}
