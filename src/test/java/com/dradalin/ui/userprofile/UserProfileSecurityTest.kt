/*
 * Exercises the security and contact parts of UserProfileView on the profile data from
 * seedProfile. open() renders the view and clicks each given label in order, matching by text or
 * content description. Verification codes are taken from the last "Clerk" log message, and
 * entering a code replaces the whole field. Results are checked both on screen and in the first
 * seeded user in the store.
 */
package com.dradalin.ui.userprofile

import androidx.compose.foundation.layout.Column
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.dradalin.api.Clerk
import examples.AccountUi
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
class UserProfileSecurityTest {
    @get:Rule val rule = createComposeRule()

    @Before fun seed() = seedProfile()

    private fun open(vararg clicks: String) {
        rule.setContent { UserProfileView() }
        clicks.forEach { rule.onNode(hasText(it) or hasContentDescription(it)).performClick() }
    }

    /**
     * The field is found by an editable node whose text matches the label, such as "Name", and its
     * whole content is replaced.
     */
    private fun type(field: String, text: String) = rule.onNode(hasSetTextAction() and hasText(field)).performTextReplacement(text)

    /**
     * Takes the six characters that follow "Sent code " in the last "Clerk" message, so the send
     * must be the most recent log line.
     */
    private fun sentCode() = ShadowLog.getLogsForTag("Clerk").last().msg.substringAfter("Sent code ").take(6)

    private fun enterCode(code: String) = rule.onNode(hasSetTextAction()).performTextReplacement(code)

    @Test
    fun previewsOfferTheEnabledMfaOptions() {
        rule.setContent {
            Column {
                // Each AccountUi.screen(name) returns a composable, which is invoked here. All six
                // previews render stacked in one column.
                listOf("mfa-options", "mfa-options-sms", "mfa-options-backup", "sms-rows", "sms-select", "sms-sheet").forEach { AccountUi.screen(it)() }
            }
        }
        // The counts are totals across all six previews together.
        listOf("SMS code" to 2, "Backup codes" to 2, "+15555550100" to 4, "GR" to 1, "Add SMS code verification" to 2)
            .forEach { (text, count) -> rule.onAllNodesWithText(text).assertCountEquals(count) }
    }

    @Test
    fun smsAndBackupCodesBecomeSecondSteps() {
        // Path: Security, then Add two-step verification, SMS code, the seeded number and
        // Continue.
        open("Security", "Add two-step verification", "SMS code", "+15555550100", "Continue")
        rule.onNodeWithText("SMS code +15555550100").assertExists()
        rule.onNodeWithText("Add two-step verification").performClick()
        rule.onNodeWithText("Backup codes").performClick()
        // Matches nodes whose text is exactly eight lowercase letters or digits; ten such backup
        // codes are expected.
        val code = SemanticsMatcher("a backup code") { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text.matches(Regex("[0-9a-z]{8}")) } == true }
        rule.onAllNodes(code).assertCountEquals(10)
        // Users[0] is Ada, whose seeded phone is now reserved for the second factor and who now
        // has backup codes enabled.
        assertEquals(listOf(true, true), Clerk.users[0].let { listOf(it.phoneNumbers[0].reservedForSecondFactor, it.backupCodeEnabled) })
    }

    @Test
    fun renamedPasskeyIsSavedAndShown() {
        open("Security", "More options", "Rename")
        type("Name", "Work laptop")
        rule.onNodeWithText("Save").performClick()
        rule.onNodeWithText("Work laptop").assertExists()
        assertEquals("Work laptop", Clerk.users[0].passkeys[0].name)
    }

    @Test
    fun verifyAddsAnEmailOnThePageAndAPhoneInTheSheet() {
        open("Add email address")
        type("Email address", "ada2@example.com")
        rule.onNodeWithText("Continue").performClick()
        val code = sentCode()
        // Chooses a code sure to differ from the sent one, switching to "111111" when the sent
        // code is "000000".
        enterCode(if (code == "000000") "111111" else "000000")
        rule.onNodeWithText("Incorrect code").assertExists()
        enterCode(code)
        rule.onNodeWithText("ada2@example.com").assertExists()
        listOf("Security", "Add two-step verification", "SMS code", "Add phone number").forEach { rule.onNodeWithText(it).performClick() }
        // "12345" is not in E.164 form, so an error naming E.164 appears before the valid number
        // is typed.
        rule.onNode(hasSetTextAction()).performTextReplacement("12345")
        rule.onNodeWithText("Continue").performClick()
        rule.onNodeWithText("E.164", substring = true).assertExists()
        rule.onNode(hasSetTextAction()).performTextReplacement("+306912345678")
        rule.onNodeWithText("Continue").performClick()
        enterCode(sentCode())
        rule.onNodeWithText("+306912345678").assertExists()
        // New entries are appended after the seeded ones, with emails listed before phone numbers.
        assertEquals(listOf("ada@example.com", "ada2@example.com", "+15555550100", "+306912345678"), Clerk.users[0].let { u -> u.emailAddresses.map { it.emailAddress } + u.phoneNumbers.map { it.phoneNumber } })
    }

    @Test
    fun deleteAccountRowOpensTheConfirmation() {
        open("Security", "Delete account")
        // The delete row opens a confirmation that asks for the typed word.
        rule.onNodeWithText("Type \"DELETE\" to continue").assertExists()
    }
}
