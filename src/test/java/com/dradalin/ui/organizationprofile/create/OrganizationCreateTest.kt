/*
 * Covers organization creation, both the view flow from typing a name to the invite step and the
 * view model helpers for logo upload, slug clashes, the invite-step decision and finishing
 * creation. seed() resets the shared Clerk lists before each test to one organization, Engines,
 * with the current user as a plain member. Tests that need admin rights raise that membership's
 * role themselves. calls records the back and skip callbacks and any created hook.
 */
package com.dradalin.ui.organizationprofile.create

import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import com.dradalin.api.Clerk
import com.dradalin.api.network.model.client.Client
import com.dradalin.api.organizations.Organization
import com.dradalin.api.organizations.OrganizationMembership
import com.dradalin.api.session.Session
import com.dradalin.api.user.PublicUserData
import com.dradalin.api.user.User
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.solmerel.flow.CreateCompletionAction

@RunWith(RobolectricTestRunner::class)
class OrganizationCreateTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    private val calls = mutableListOf<String>()
    private val engines = Organization("org_1", "Engines", "engines")

    @Before
    fun seed() = with(Clerk) {
        organizations.clear()
        memberships.clear()
        organizations += engines
        memberships += OrganizationMembership("orgmem_1", engines, "org:member", PublicUserData("user_1", "ada@x.io"))
        client = Client(listOf(Session("sess_1", User("user_1"))), "sess_1")
    }

    private fun create(name: String, requiresInviteStep: Boolean = true) {
        // The first callback records "back" and the second "skip". create() then types the name,
        // taps create and waits for the UI to settle.
        rule.setContent { OrganizationCreateView({ calls += "back" }, { calls += "skip" }, requiresInviteStep) }
        rule.onNode(hasSetTextAction() and hasText("Organization name")).performTextInput(name)
        rule.onNode(hasText("Create organization") and hasClickAction()).performClick()
        rule.waitForIdle()
    }

    @Test
    fun createdOrganizationBecomesActiveThenInviteStep() {
        create("Babbage Works")
        // The new organization becomes the active one, with a slug derived from its name, and the
        // invite step follows.
        assertEquals("babbage-works", Clerk.organization?.slug)
        rule.onNodeWithText("Send invitations").assertExists()
    }

    @Test
    fun logoUploadedOnlyWhenGiven() = runBlocking {
        val viewModel = OrganizationCreateFlowViewModel()
        // No file means no upload, so imageUrl stays null. A file is refused while the role is
        // member, and the URL is set only after the membership is raised to admin.
        assertNull(viewModel.uploadLogoIfNeeded(engines, null).imageUrl)
        val logo = File.createTempFile("logo", ".png").apply { writeBytes(byteArrayOf(1, 2)) }
        assertNull(viewModel.uploadLogoIfNeeded(engines, logo).imageUrl) // refused: as created
        Clerk.memberships[0] = Clerk.memberships[0].copy(role = "org:admin")
        assertTrue(viewModel.uploadLogoIfNeeded(engines, logo).imageUrl != null)
    }

    @Test
    fun takenSlugShowsErrorThenClearsIt() {
        // The name Engines produces a slug that clashes with the seeded organization.
        create("Engines", requiresInviteStep = false)
        rule.onNodeWithText("This slug is already taken. Please try another.").assertExists()
        // After the clock advances ten seconds, the error is gone from the activity's view model
        // state, and neither back nor skip has run.
        rule.mainClock.advanceTimeBy(10_000)
        rule.waitForIdle()
        assertNull(ViewModelProvider(rule.activity)[OrganizationCreateFlowViewModel::class.java].state.value.error)
        assertEquals(listOf<String>(), calls)
    }

    @Test
    fun inviteStepOnlyWhenAskedAndAllowed() {
        // Showing the step needs both the caller's request and an admin role.
        assertFalse(shouldShowPostCreateInviteStep(engines, requiresInviteStep = true)) // a member
        Clerk.memberships[0] = Clerk.memberships[0].copy(role = "org:admin")
        assertTrue(shouldShowPostCreateInviteStep(engines, requiresInviteStep = true))
        assertFalse(shouldShowPostCreateInviteStep(engines, requiresInviteStep = false))
    }

    @Test
    fun completionBranches() = runBlocking {
        Clerk.memberships[0] = Clerk.memberships[0].copy(role = "org:admin")
        val viewModel = OrganizationCreateFlowViewModel()
        val created = mutableStateOf<Organization?>(null)
        fun complete(organization: Organization?, requiresInviteStep: Boolean, onCreated: ((Organization) -> Unit)?) {
            // Each case starts from a loading state holding the given organization. flowState is a
            // separate snapshot copy passed to the action, and created is the holder the action
            // may fill.
            viewModel.state.value = OrganizationCreateFlowState(isLoading = true, organization = organization)
            val flowState = mutableStateOf(viewModel.state.value)
            runBlocking { CreateCompletionAction(viewModel, requiresInviteStep, onCreated, { calls += "skip" }, flowState, created)(this) }
        }
        complete(null, true, null)
        // With no organization, loading isn't cleared. With an onCreated hook, the hook runs and
        // created stays null. Without a hook but with the invite step, created is set. Without the
        // invite step, skip runs and the hook doesn't.
        assertTrue(viewModel.state.value.isLoading) // nothing created: left as it was
        complete(engines, true) { calls += "created ${it.id}" }
        assertEquals(listOf("created org_1"), calls)
        assertNull(created.value)
        assertFalse(viewModel.state.value.isLoading) // cleared
        complete(engines, true, null)
        assertEquals(engines, created.value)
        complete(engines, false) { calls += "created" }
        assertEquals(listOf("created org_1", "skip"), calls)
    }
}
