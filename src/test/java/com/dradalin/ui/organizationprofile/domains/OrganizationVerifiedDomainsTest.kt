/*
 * Tests the verified-domains screen and its top-level actions against in-memory Clerk state: one
 * organization, an admin membership, an unverified and a verified domain, and an active session.
 * seed() adds to the shared lists, and forget() clears them and the client after each test, so
 * every test starts from the same two domains. The UI tests tap through listing, adding,
 * verifying, changing the enrollment mode and deleting. The last two tests call sendDomainCode,
 * updateEnrollmentMode and deleteDomainAction directly on a view model to check errors and counts.
 */
package com.dradalin.ui.organizationprofile.domains

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.dradalin.api.Clerk
import com.dradalin.api.network.model.client.Client
import com.dradalin.api.organizations.Organization
import com.dradalin.api.organizations.OrganizationDomain
import com.dradalin.api.organizations.OrganizationMembership
import com.dradalin.api.session.Session
import com.dradalin.api.user.PublicUserData
import com.dradalin.api.user.User
import com.dradalin.ui.organizationprofile.domains.OrganizationVerifiedDomainsFlow.DomainsList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class OrganizationVerifiedDomainsTest {
    @get:Rule val rule = createComposeRule()
    private val organization = Organization("org_1", "Engines")
    private val unverified = OrganizationDomain("dmn_1", "org_1", "example.com")
    /**
     * dmn_2 is the only verified domain and starts in automatic_invitation mode, which the
     * enrollment tests change.
     */
    private val verified = OrganizationDomain("dmn_2", "org_1", "engines.example", "automatic_invitation", verified = true)

    @Before fun seed() {
        Clerk.organizations += organization
        Clerk.memberships += OrganizationMembership("mem_1", organization, "org:admin", PublicUserData("user_ada", "ada@example.com"))
        Clerk.domains += listOf(unverified, verified)
        Clerk.client = Client(listOf(Session("sess_1", User("user_ada"), lastActiveOrganizationId = "org_1")), "sess_1")
    }

    @After fun forget() {
        listOf(Clerk.organizations, Clerk.memberships, Clerk.domains).forEach { it.clear() }
        Clerk.client = Client()
    }

    private fun show() = rule.setContent { OrganizationVerifiedDomainsView(organization, Clerk.organizationMembership) {} }

    private fun click(text: String) = rule.onNodeWithText(text).performClick()

    /**
     * Reads the code the send step logged: the third space-separated word of the latest message
     * under the "Clerk" tag. It must run after "Send code" and always reflects the newest send.
     */
    private fun sentCode() = ShadowLog.getLogsForTag("Clerk").last().msg.split(' ')[2]

    @Test fun listShowsEachDomainsVerificationAndEnrollmentMode() {
        show()
        listOf("Domains: 2", "Unverified · No automatic enrollment", "Verified · Automatic invitation").forEach { rule.onNodeWithText(it).assertExists() }
    }

    @Test fun addedDomainIsVerifiedByTheCodeSentToAnAddressAtIt() {
        show()
        click("Add domain")
        rule.onNodeWithText("Domain").performTextInput("analytical.example")
        click("Add domain")
        rule.onNodeWithText("Email address").performTextInput("ada@analytical.example")
        click("Send code")
        val field = rule.onNode(hasSetTextAction())
        // Adds one to the sent code modulo 1,000,000 and pads it to six digits, giving a different
        // valid-looking code; for example, 999999 becomes 000000.
        field.performTextInput("%06d".format((sentCode().toInt() + 1) % 1_000_000))
        click("Verify")
        rule.onNodeWithText("Incorrect code").assertExists()
        // The field still holds the wrong digits, so it is cleared before the right code goes in.
        field.performTextClearance()
        field.performTextInput(sentCode())
        click("Verify")
        rule.onNodeWithText("Domains: 3").assertExists()
        assertEquals(true, Clerk.domains.single { it.name == "analytical.example" }.verified)
    }

    @Test fun enrollmentModeChangesAndDeletedDomainLeavesListAndCount() {
        show()
        // Each row's menu button is described by its domain name, which is how one row is
        // targeted.
        rule.onNodeWithContentDescription("More options for engines.example").performClick()
        click("Enrollment mode")
        click("Automatic suggestion")
        click("Save")
        rule.onNodeWithText("Verified · Automatic suggestion").assertExists()
        rule.onNodeWithContentDescription("More options for example.com").performClick()
        click("Delete domain")
        rule.onNodeWithText("Domains: 1").assertExists()
        // Only the verified domain remains, carrying the mode saved above.
        assertEquals(listOf("automatic_suggestion"), Clerk.domains.map { it.enrollmentMode })
    }

    @Test fun sendingACodeFailsWithTheServiceMessageAndCanKeepTheStep() = runBlocking {
        val viewModel = OrganizationVerifiedDomainsViewModel(organization)
        viewModel.state.value = OrganizationVerifiedDomainsState(domains = listOf(unverified), count = 1, code = "12")
        // An address outside the domain fails with the service's message as errorMessage.
        sendDomainCode(unverified, "ada@gmail.com", viewModel, showCodeEntry = true)
        assertEquals("The email address must end with @example.com.", viewModel.state.value.errorMessage)
        // With a valid address and showCodeEntry false, the flow returns to the list, the code
        // typed earlier is emptied and the error is cleared. The address is stored on the domain,
        // and the count stays 1.
        sendDomainCode(unverified, "ada@example.com", viewModel, showCodeEntry = false)
        with(viewModel.state.value) { assertEquals(listOf(DomainsList, "", null, 1, "ada@example.com"), listOf(flow, code, errorMessage, count, domains[0].affiliationEmailAddress)) }
    }

    @Test fun enrollmentModeComesFromTheSnapshotAndDeletingNeverCountsBelowZero() = runBlocking {
        val viewModel = OrganizationVerifiedDomainsViewModel(organization)
        // The new mode is read from the state passed in, not from the view model's own state.
        // Afterwards the view model holds the domain with that mode and a count of 1.
        updateEnrollmentMode(verified, OrganizationVerifiedDomainsState(enrollmentMode = "automatic_suggestion"), viewModel)
        assertEquals(listOf(1, "automatic_suggestion"), viewModel.state.value.run { listOf(count, domains[0].enrollmentMode) })
        updateEnrollmentMode(verified, OrganizationVerifiedDomainsState(enrollmentMode = "everyone"), viewModel)
        // An unknown mode is reported in an error message that names it.
        assertEquals("everyone is not an enrollment mode.", viewModel.state.value.errorMessage)
        viewModel.state.value = OrganizationVerifiedDomainsState(domains = listOf(unverified))
        // count is left unset here. Deleting removes the domain and leaves the count at 0, and a
        // second delete of the same id reports it as not found instead of counting lower.
        deleteDomainAction(unverified, viewModel)
        assertEquals(listOf(0, emptyList<OrganizationDomain>(), null), viewModel.state.value.run { listOf(count, domains, errorMessage) })
        deleteDomainAction(unverified, viewModel)
        assertEquals("No domain was found with id dmn_1.", viewModel.state.value.errorMessage)
    }
}
