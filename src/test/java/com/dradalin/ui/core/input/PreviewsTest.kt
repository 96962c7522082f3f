/*
 * Renders the preview composables for the input fields and for the auth and profile scaffolds
 * under Robolectric, and checks that each one draws the expected text fields or labels. Each test
 * sets its own content on the rule, so no state passes between tests. The asserted counts of
 * editable nodes (four, seven and one) pin how many fields each preview lambda draws.
 */
package com.dradalin.ui.core.input

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import com.dradalin.ui.core.scaffold.ClerkThemedAuthScaffoldPreviews
import com.dradalin.ui.core.scaffold.ClerkThemedProfileScaffoldPreviews
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The previews of the fields and scaffolds render. */
@RunWith(RobolectricTestRunner::class)
class PreviewsTest {
    @get:Rule val rule = createComposeRule()

    @Test
    fun typedDigitsReachOnChange() {
        val changes = mutableListOf<String>()
        rule.setContent { ClerkCodeInputField(onChange = { changes += it }, onExpired = {}) }
        // The input mixes in one letter and runs to seven digits. The test expects the field to
        // drop the letter and keep at most six digits, so "12a34567" ends as "123456" in the last
        // onChange value.
        rule.onNode(hasSetTextAction()).performTextInput("12a34567")
        assertEquals("123456", changes.last())
    }

    @Test
    fun phoneNumberFields() {
        rule.setContent { phoneNumberFieldLambda() }
        // hasSetTextAction matches only editable nodes, so labels and supporting text don't add to
        // this count.
        rule.onAllNodes(hasSetTextAction()).assertCountEquals(4)
        rule.onNodeWithText("The value entered", substring = true).assertExists()
    }

    @Test
    fun themedTextFields() {
        rule.setContent { themedLambda() }
        rule.onAllNodesWithText("Supporting text").onFirst().assertExists()
    }

    @Test
    fun errorTextFields() {
        rule.setContent { stateVariantsLambda() }
        rule.onAllNodes(hasSetTextAction()).assertCountEquals(7)
        rule.onAllNodesWithText("Supporting text").assertCountEquals(7)
    }

    @Test
    fun authScaffoldTextField() {
        rule.setContent { ClerkThemedAuthScaffoldPreviews.textFieldPreview()() }
        rule.onAllNodes(hasSetTextAction()).assertCountEquals(1)
    }

    @Test
    fun securityProfileScaffold() {
        rule.setContent { ClerkThemedProfileScaffoldPreviews.securityScaffold() }
        rule.onNodeWithText("Security").assertExists()
    }
}
