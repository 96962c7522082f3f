/*
 * Opens an ItemMoreMenu with four items (one disabled, one hidden and one marked danger) and
 * checks what a tap does and how each item is drawn. Each test must call open() first, because it
 * sets the content and taps the "More options" button. picked collects every value passed to the
 * selection callback, so an empty list means nothing fired.
 */
package com.dradalin.ui.core.menu

import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.dradalin.ui.theme.ClerkMaterialTheme
import kotlinx.collections.immutable.persistentListOf
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ItemMoreMenuTest {
    @get:Rule val rule = createComposeRule()
    private val picked = mutableListOf<String>()

    private fun open() {
        val items = persistentListOf(
            DropDownItem("edit", "Edit"),
            DropDownItem("archive", "Archive", enabled = false),
            DropDownItem("secret", "Secret", isHidden = true),
            DropDownItem("remove", "Remove", isDanger = true),
        )
        rule.setContent { ItemMoreMenu(items, { picked += it }) }
        rule.onNodeWithContentDescription("More options").performClick()
    }

    private fun hasDangerPixel(text: String): Boolean {
        val pixels = rule.onNodeWithText(text).captureToImage().toPixelMap()
        val danger = ClerkMaterialTheme.colors.danger
        // Scans every pixel of the item's captured image and returns true as soon as one equals
        // the theme's danger colour exactly. Because the match must be exact, blended edge pixels
        // alone don't count.
        return (0 until pixels.width).any { x -> (0 until pixels.height).any { y -> pixels[x, y] == danger } }
    }

    @Test
    fun tapClosesTheMenuAndPassesTheValue() {
        open()
        rule.onNodeWithText("Remove").performClick()
        rule.onNodeWithText("Edit").assertDoesNotExist()
        assertEquals(listOf("remove"), picked)
    }

    @Test
    fun hiddenItemIsAbsentDisabledItemDoesNotFireDangerItemTakesDangerColour() {
        open()
        rule.onNodeWithText("Secret").assertDoesNotExist()
        // Tapping the disabled item must keep the menu open, so Edit still exists, and must add
        // nothing to picked.
        rule.onNodeWithText("Archive").performClick()
        rule.onNodeWithText("Edit").assertExists()
        assertEquals(emptyList<String>(), picked)
        assertEquals(listOf(true, false), listOf(hasDangerPixel("Remove"), hasDangerPixel("Edit")))
    }
}
