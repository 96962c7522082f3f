/*
 * Checks that createColorScheme gives different light and dark schemes from one seed, that
 * toColorMap writes every ColorScheme role as eight uppercase hex digits, and that colorToHex puts
 * alpha last.
 */
package theme

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ColorSchemeUtilsTest {
    @Test
    fun seedGivesDifferentLightAndDarkSchemesWithEveryRoleAsRgbaHex() {
        val light = createColorScheme(0xFF6750A4.toInt(), isDark = false).toColorMap()
        val dark = createColorScheme(0xFF6750A4.toInt(), isDark = true).toColorMap()
        assertNotEquals(light["primary"], dark["primary"])
        assertNotEquals(light["surface"], dark["surface"])
        // every Color getter of ColorScheme (its name mangled as getPrimary-0d7_KjU)
        val roles = ColorScheme::class.java.methods.filter { it.name.startsWith("get") && '-' in it.name }
            .map { it.name.substringBefore('-').removePrefix("get").replaceFirstChar(Char::lowercaseChar) }
        // The keys must equal the reflected role names, so a role ColorScheme gains and the map
        // lacks fails here.
        assertEquals(roles.toSet(), light.keys)
        assertTrue(light.values.all { Regex("#[0-9A-F]{8}").matches(it) })
    }

    @Test
    fun colorToHexMovesAlphaLast() {
        // Color(0x80FF0000) is red at alpha 0x80, written as RGB then alpha.
        assertEquals("#FF000080", colorToHex(Color(0x80FF0000)))
    }
}
