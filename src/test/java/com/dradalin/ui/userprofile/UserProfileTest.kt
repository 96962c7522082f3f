/*
 * Tests profile display, profile updates, the account switcher and delete confirmation in
 * UserProfileView. seedProfile(), also used by the security tests, replaces the store's users with
 * three and gives the client three sessions, s1 to s3, with s1 (Ada) active. Each test class
 * renders the view with callbacks that append to events, so the order of callbacks can be
 * asserted. Helper y() reads a node's vertical position so lists can be checked for order.
 */
package com.dradalin.ui.userprofile

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.dradalin.api.Clerk
import com.dradalin.api.network.model.client.Client
import com.dradalin.api.phonenumber.PhoneNumber
import com.dradalin.api.session.Session
import com.dradalin.api.user.EmailAddress
import com.dradalin.api.user.Passkey
import com.dradalin.api.user.PublicUserData
import com.dradalin.api.user.User
import com.dradalin.ui.userprofile.account.UserProfileDeleteAccountConfirmationView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Ada (active), Grace (public identifier) and Alan (no names, no username: his primary email shows). */
internal fun seedProfile() {
    // Ada's email, phone and passkey are what the security tests add to, rename and verify.
    val ada = User("u1", "Ada", "Lovelace", "ada", emailAddresses = listOf(EmailAddress("e1", "ada@example.com")), phoneNumbers = listOf(PhoneNumber("p1", "+15555550100")), passkeys = listOf(Passkey("pk1", "Pixel 8")))
    val grace = User("u2", "Grace", "Hopper", "grace")
    val alan = User("u3", emailAddresses = listOf(EmailAddress("e0", "old@example.com"), EmailAddress("e3", "alan@example.com")), primaryEmailAddressId = "e3")
    Clerk.users.clear()
    Clerk.users += listOf(ada, grace, alan)
    // Grace's session carries public user data with her email, which the switcher test expects to
    // see.
    Clerk.client = Client(listOf(Session("s1", ada, 1), Session("s2", grace, 2, PublicUserData("u2", "grace@example.com")), Session("s3", alan, 3)), "s1")
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class UserProfileTest {
    @get:Rule val rule = createComposeRule()
    private val events = mutableListOf<String>()

    @Before fun seed() = seedProfile()

    private fun showProfile() =
        rule.setContent { UserProfileView(onDismiss = { events += "dismissed" }, onAddAccount = { events += "add" }, onSignOut = { events += "signed out" }) }

    /**
     * Uses the last node with the text, measured from the root's top.
     */
    private fun y(text: String) = rule.onAllNodesWithText(text).onLast().fetchSemanticsNode().positionInRoot.y

    @Test
    fun detailShowsTheUserClosesAndSignsOut() {
        showProfile()
        listOf("Ada Lovelace", "ada@example.com", "+15555550100").forEach { rule.onNodeWithText(it).assertExists() }
        // The first clickable node is expected to call onDismiss, giving the first recorded event.
        rule.onAllNodes(hasClickAction()).onFirst().performClick()
        // Logging Ada out makes s3 the active session, and Alan's email is shown.
        rule.onNodeWithText("Log out").performClick()
        rule.onNodeWithText("alan@example.com").assertExists()
        assertEquals("s3", Clerk.session?.id)
        // An empty Client has no sessions. Idling lets the view react and call onSignOut.
        Clerk.client = Client()
        rule.waitForIdle()
        assertEquals(listOf("dismissed", "signed out"), events)
    }

    @Test
    fun updateProfileSavesThroughTheService() {
        showProfile()
        rule.onNodeWithText("Update profile").performClick()
        // "grace" belongs to Grace, so saving fails with the taken message; a free username then
        // saves along with the new last name.
        rule.onNode(hasSetTextAction() and hasText("Username")).performTextReplacement("grace")
        rule.onNodeWithText("Save").performClick()
        rule.onNodeWithText("That username is taken. Please try another.").assertExists()
        rule.onNode(hasSetTextAction() and hasText("Username")).performTextReplacement("ada_l")
        rule.onNode(hasSetTextAction() and hasText("Last name")).performTextReplacement("Byron")
        rule.onNodeWithText("Save").performClick()
        rule.onNodeWithText("Ada Byron").assertExists()
        assertEquals("ada_l", Clerk.users[0].username)
    }

    @Test
    fun switcherOrdersActiveThenLatestWithIdentifierFallbacks() {
        showProfile()
        rule.onNodeWithText("Switch account").performClick()
        // Ada's identifier falls back to her username, Alan's (no name line) to his primary email.
        assertEquals(listOf(true, true), listOf(y("Ada Lovelace") < y("alan@example.com"), y("alan@example.com") < y("Grace Hopper")))
        listOf("ada", "grace@example.com").forEach { rule.onNodeWithText(it).assertExists() }
    }

    @Test
    fun switcherActivatesFailsUnlocksAndAddsAccount() {
        showProfile()
        rule.onNodeWithText("Switch account").performClick()
        rule.onNodeWithText("Grace Hopper").performClick()
        // Picking an account closes the switcher, so its sign-out-all button is gone.
        rule.onNodeWithText("Sign out of all accounts").assertDoesNotExist()
        assertEquals("s2", Clerk.session?.id)
        rule.onNodeWithText("Switch account").performClick()
        // Removing Alan's user record makes switching to his session fail.
        Clerk.users.removeAll { it.id == "u3" }
        rule.onNodeWithText("alan@example.com").performClick()
        rule.onNodeWithText("Could not switch accounts. Please try again.").assertExists()
        rule.onNodeWithText("Add account").performClick()
        rule.onNodeWithText("Sign out of all accounts").assertDoesNotExist()
        // The failed switch leaves s2 active, and Add account calls onAddAccount.
        assertEquals(listOf("s2", "add"), listOf(Clerk.session?.id) + events)
    }

    @Test
    fun deleteNeedsExactlyDeleteThenDeletesOrReportsTheFailure() {
        val errors = mutableListOf<String>()
        rule.setContent {
            // The last callback in this UserProfileState records "back", which the view calls
            // after a successful deletion.
            CompositionLocalProvider(LocalUserProfileState provides UserProfileState(true, {}, {}, {}, { events += "back" })) {
                UserProfileDeleteAccountConfirmationView(onError = { errors += it }, onDismiss = {})
            }
        }
        val button = rule.onNode(hasText("Delete account") and hasClickAction())
        // Neither lowercase nor a trailing space enables the button; only exact "DELETE" does.
        for (typed in listOf("delete", "DELETE ")) {
            rule.onNode(hasSetTextAction()).performTextReplacement(typed)
            button.assertIsNotEnabled()
        }
        rule.onNode(hasSetTextAction()).performTextReplacement("DELETE")
        // With Ada missing, the first click fails and sends the message to onError. Adding her
        // back lets the second click delete her and call the "back" callback, leaving u2 and u3.
        Clerk.users.removeAll { it.id == "u1" }
        button.assertIsEnabled().performClick()
        Clerk.users += Clerk.session!!.user!!
        button.performClick()
        rule.waitForIdle()
        assertEquals(listOf("No user was found with id u1.", "back"), errors + events)
        assertEquals(listOf("u2", "u3"), Clerk.users.map { it.id })
    }
}
