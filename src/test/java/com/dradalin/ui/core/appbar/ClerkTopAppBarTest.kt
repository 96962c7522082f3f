/*
 * Renders four app bars in one column with a logo URL set on the shared Clerk object, then counts
 * their back buttons, logos and texts.
 */
package com.dradalin.ui.core.appbar

import androidx.compose.foundation.layout.Column
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.performClick
import com.dradalin.api.Clerk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ClerkTopAppBarTest {
    @get:Rule val rule = createComposeRule()

    /**
     * Clerk.organizationLogoUrl is global, so it is cleared after each test to keep the logo from
     * leaking into other tests.
     */
    @After fun forgetLogo() { Clerk.organizationLogoUrl = null }

    @Test
    fun backButtonAndLogoShowAsAsked() {
        Clerk.organizationLogoUrl = "https://example.com/logo.png"
        var backs = 0
        rule.setContent {
            Column {
                ClerkTopAppBar(onBackPress = { backs++ }, title = "Bar")
                emailAppBar()
                plainAppBar()
                compositionLocalAppBar()
            }
        }
        rule.onNodeWithText("Add email address").assertExists()
        // Of the four bars, three expose a Back description, two a Logo description and one the
        // Custom logo text.
        rule.onAllNodesWithContentDescription("Back").assertCountEquals(3)
        rule.onAllNodesWithContentDescription("Logo").assertCountEquals(2)
        rule.onAllNodesWithText("Custom logo").assertCountEquals(1)
        // The first Back in tree order belongs to the first bar, whose onBackPress increments
        // backs, so backs must end at 1.
        rule.onAllNodesWithContentDescription("Back").onFirst().performClick()
        assertEquals(1, backs)
    }
}
