/*
 * Runs OrganizationProfileView in a real activity against in-memory Clerk state. Before each test,
 * seed() sets that state to one organization, an admin membership and a session whose last active
 * organization is that one. The view reports leaving through onDismiss and onSignOut, which append
 * to exits, so tests assert on that list. showHeader is snapshot state, so a test can flip it
 * mid-run and the view recomposes.
 */
package com.dradalin.ui.organizationprofile

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.dradalin.api.Clerk
import com.dradalin.api.network.model.client.Client
import com.dradalin.api.organizations.Organization
import com.dradalin.api.organizations.OrganizationMembership
import com.dradalin.api.session.Session
import com.dradalin.api.user.PublicUserData
import com.dradalin.api.user.User
import com.dradalin.ui.R
import com.dradalin.ui.organizationprofile.custom.LocalOrganizationProfileCustomNavigator
import com.dradalin.ui.organizationprofile.custom.OrganizationProfileCustomRow
import com.dradalin.ui.organizationprofile.custom.OrganizationProfileRowIcon
import com.dradalin.ui.organizationprofile.form.OrganizationProfileFormView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class OrganizationProfileViewTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    private val exits = mutableListOf<String>()
    private var showHeader by mutableStateOf(true)

    @Before
    fun seed() {
        val organization = Organization("org_1", "Engines", "engines", "file:///nowhere.png")
        with(Clerk) {
            organizations.clear()
            memberships.clear()
            organizations += organization
            memberships += OrganizationMembership("orgmem_1", organization, "org:admin", PublicUserData("user_1", "ada@x.io"))
            client = Client(listOf(Session("sess_1", User("user_1"), lastActiveOrganizationId = "org_1")), "sess_1")
        }
    }

    /**
     * Every call adds one custom "Billing" row. customContent draws a custom page for a route and
     * stays null unless a test passes it.
     */
    private fun show(customContent: (@Composable (String) -> Unit)? = null) =
        rule.setContent {
            OrganizationProfileView(
                showHeader = showHeader,
                customRows = listOf(OrganizationProfileCustomRow("billing", "Billing", OrganizationProfileRowIcon(R.drawable.ic_plus))),
                customContent = customContent,
                onDismiss = { exits += "dismiss" },
                onSignOut = { exits += "signOut" },
            )
        }

    /**
     * Matches an editable node whose text contains the label, so a field is found by its label
     * rather than by its current value.
     */
    private fun field(label: String) = rule.onNode(hasSetTextAction() and hasText(label, substring = true))

    private fun click(text: String) = rule.onNode(hasText(text) and hasClickAction()).performClick()

    private fun back() {
        rule.waitForIdle()
        // Back is sent through the activity's dispatcher on the UI thread; waitForIdle first lets
        // any pending navigation settle.
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
    }

    @Test
    fun rootPageDismisses() {
        show()
        rule.onNodeWithText("Engines").assertIsDisplayed()
        rule.onNodeWithText("Delete organization").assertIsDisplayed()
        rule.onNodeWithText("Billing").assertDoesNotExist() // custom rows need custom content
        rule.onNodeWithContentDescription("Close").performClick()
        assertEquals(listOf("dismiss"), exits)
    }

    @Test
    fun withoutOrganizationLeavesThroughSignOut() {
        Clerk.organizations.clear()
        show()
        // Without any organization the view calls onSignOut as soon as it is shown, with no tap.
        assertEquals(listOf("signOut"), exits)
    }

    @Test
    fun backDismissesAtRootWithHeaderAndPopsBelow() {
        show()
        click("Update profile")
        // Back from the form returns to the root. At the root with the header hidden, back records
        // no exit; with the header shown again, back dismisses.
        back()
        rule.onNodeWithText("Members").assertIsDisplayed()
        showHeader = false
        back()
        assertTrue(exits.isEmpty())
        showHeader = true
        back()
        assertEquals(listOf("dismiss"), exits)
    }

    @Test
    fun updateProfile() {
        show()
        click("Update profile")
        // Save stays disabled while the form copies the current logo on the IO dispatcher.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Save") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        // A slug with a space fails validation on save and shows an inline error instead of
        // saving.
        field("Slug").performTextReplacement("bad slug")
        click("Save")
        rule.onNodeWithText("Enter a valid organization slug").assertIsDisplayed()
        field("Slug").performTextReplacement("steam-engines")
        field("Organization name").performTextReplacement("New Engines")
        click("Change logo")
        click("Remove logo")
        click("Save")
        rule.onNodeWithText("New Engines").assertIsDisplayed()
        // The saved organization replaces the seeded one, with the new name and slug and no logo
        // URL.
        assertEquals(Organization("org_1", "New Engines", "steam-engines", null), Clerk.organizations.single())
    }

    @Test
    fun formDrawsLogoSectionOnlyWhenAsked() {
        // With these arguments the form draws no "Upload logo" text.
        rule.setContent { OrganizationProfileFormView("Engines", "engines", true, "Save", false, {}) }
        rule.onNodeWithText("Upload logo").assertDoesNotExist()
    }

    @Test
    fun leaveFailsForLastAdminAndDeleteSignsOut() {
        show()
        click("Leave organization")
        click("Leave")
        // The only admin can't leave, so the error is shown; back then returns to the root so
        // delete can be tried.
        rule.onNodeWithText("An organization needs an admin", substring = true).assertIsDisplayed()
        back()
        click("Delete organization")
        click("Delete")
        rule.waitForIdle()
        // Deleting the only organization ends in onSignOut and leaves the organization list empty.
        assertEquals(listOf("signOut"), exits)
        assertTrue(Clerk.organizations.isEmpty())
    }

    @Test
    fun customRowsOpenRoutesThatDriveTheNavigator() {
        show { route ->
            val navigator = LocalOrganizationProfileCustomNavigator.current
            Column {
                Text("page $route")
                Button({ navigator.push("$route/x") }) { Text("Next") }
                Button({ navigator.navigateBack() }) { Text("Up") }
                Button({ navigator.popToRoot() }) { Text("Top") }
            }
        }
        // Billing opens route "billing" and Next pushes "billing/x", then Up pops back to
        // "billing". Two more Next taps reach "billing/x/x", and Top returns to the root rows.
        click("Billing")
        click("Next")
        click("Up")
        click("Next")
        click("Next")
        rule.onNodeWithText("page billing/x/x").assertIsDisplayed()
        click("Top")
        rule.onNodeWithText("Members").assertIsDisplayed()
    }

    @Test
    fun previewRenders() {
        rule.setContent { previewLambda() }
        rule.onNodeWithText("Acme Inc").assertIsDisplayed()
    }
}
