/*
 * Drives ClerkThemedAuthScaffold through its header, logo, signed-in account sheet and snackbar
 * paths. Tests change the global Clerk client and logo URL, and signOut() resets both after each
 * test so a sign-in can't leak into the next test. signIn() installs two sessions with s1 active,
 * which lets the log-out test check that the other session becomes current. The colour checks rely
 * on hasPixel, which needs the native graphics mode set on the class.
 */
package com.dradalin.ui.core.scaffold

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertHasNoClickAction
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onParent
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.height
import com.dradalin.api.Clerk
import com.dradalin.api.network.model.client.Client
import com.dradalin.api.session.Session
import com.dradalin.api.user.PublicUserData
import com.dradalin.api.user.User
import com.dradalin.ui.theme.ClerkMaterialTheme
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ClerkThemedAuthScaffoldTest {
    @get:Rule val rule = createComposeRule()

    @After fun signOut() { Clerk.client = Client(); Clerk.organizationLogoUrl = null }

    private fun signIn(user: User, data: PublicUserData? = null) {
        // Two sessions with s1 active. The user under test and the optional public data go on s1,
        // while s2 holds a second user that should remain after logging out.
        Clerk.client = Client(listOf(Session("s1", user, 2, data), Session("s2", User("u2"), 1)), "s1")
    }

    private val avatar get() = rule.onNodeWithContentDescription("User avatar")

    /**
     * Converts the colour to ARGB and looks for an exact match anywhere in the node's pixel
     * buffer.
     */
    private fun SemanticsNodeInteraction.hasPixel(color: Color) = color.toArgb() in captureToImage().toPixelMap().buffer

    @Test
    fun header() {
        var edits = 0
        var editable by mutableStateOf(true)
        rule.setContent { ClerkThemedAuthScaffold("Title", subtitle = "Hi", identifier = "ada", showIdentifierEdit = editable, onIdentifierEdit = { edits++ }) { Text("Body") } }
        listOf("Title", "Hi", "Body", "Secured by Dradalin").forEach { rule.onNodeWithText(it).assertExists() }
        // Records the identifier row's height while it is clickable; the click also counts as one
        // edit. The edit flag is then turned off so the same row can be measured again.
        val height = rule.onNodeWithText("ada").performClick().getBoundsInRoot().height
        editable = false
        // With editing off, the parent's height must match the clickable row's height, so removing
        // the edit affordance must not shift the layout.
        assertEquals(height, rule.onNodeWithText("ada").assertHasNoClickAction().onParent().getBoundsInRoot().height)
        assertEquals(1, edits)
    }

    @Test
    fun logo() {
        Clerk.organizationLogoUrl = "x"
        rule.setContent { Column { ClerkThemedAuthScaffold("On") {}; ClerkThemedAuthScaffold("Off", showLogo = false) {} } }
        rule.onAllNodesWithContentDescription("Logo").assertCountEquals(1)
    }

    @Test
    fun logoDecision() {
        // The cases are: shown with a URL; hidden when the first flag is false; hidden for a blank
        // URL; and shown with no URL when the third argument is true.
        val shown = listOf(shouldShowInstanceLogo(true, "x"), shouldShowInstanceLogo(false, "x", true), shouldShowInstanceLogo(true, " "), shouldShowInstanceLogo(true, null, true))
        assertEquals(listOf(true, false, false, true), shown)
    }

    @Test
    fun signedInAccountSheet() {
        var bar: (@Composable () -> Unit)? by mutableStateOf(null)
        rule.setContent { ClerkThemedAuthScaffold("", topBarContent = bar) {} }
        // No avatar is drawn until a session exists. Signing in after setContent checks that the
        // avatar appears from the state change alone.
        avatar.assertDoesNotExist()
        signIn(User("u", "Ada", "Lovelace"), PublicUserData("u", "a@x"))
        assertTrue(avatar.hasPixel(Color(0xFF7C3AED)))
        avatar.performClick()
        rule.onNodeWithText("Ada Lovelace").assertExists()
        rule.onNodeWithText("a@x").assertExists()
        rule.onNodeWithText("Log out").performClick()
        rule.onNodeWithText("Log out").assertDoesNotExist()
        // Logging out of s1 closes the sheet and leaves s2 as the current session.
        assertEquals("s2", Clerk.session?.id)
        // Once a custom top bar is supplied it takes the avatar's place, even while signed in.
        bar = { Text("Help") }
        rule.onNodeWithText("Help").assertExists()
        avatar.assertDoesNotExist()
    }

    @Test
    fun sheetFallbacks() {
        signIn(User("u", username = "ada"))
        rule.setContent { ClerkThemedAuthScaffold("") {} }
        avatar.performClick()
        // With no first or last name the username shows twice while the sheet is open. After
        // signing in a user without a username, neither copy remains, but the sheet stays open.
        rule.onAllNodesWithText("ada").assertCountEquals(2)
        signIn(User("u"))
        rule.onAllNodesWithText("ada").assertCountEquals(0)
        rule.onNodeWithText("Log out").assertExists()
    }

    @Test
    fun errors() {
        val host = SnackbarHostState()
        rule.setContent { ClerkThemedAuthScaffold("", snackbarHostState = host) { LaunchedEffect(Unit) { host.showSnackbar("Wrong") } } }
        // Snackbar messages shown through the scaffold's host are drawn with the theme's danger
        // colour.
        assertTrue(rule.onNodeWithText("Wrong").hasPixel(ClerkMaterialTheme.colors.danger))
    }
}
