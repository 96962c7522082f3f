/*
 * Builds the colour scheme for a seed colour in light or dark mode and prints each role with its
 * hex value. The night qualifier is set first, so `isDarkMode` reads the mode chosen by the second
 * argument.
 */
package examples

import android.content.Context
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.core.graphics.toColorInt
import androidx.test.core.app.ApplicationProvider
import org.robolectric.RuntimeEnvironment
import theme.createColorScheme
import theme.isDarkMode
import theme.isDynamicColorSupported
import theme.toColorMap

/** theme: args = a seed colour (#RRGGBB); light or dark (sets the device's night mode). Prints the colour map. */
object ColorScheme : Example {
    override fun run(args: List<String>, rule: ComposeTestRule) {
        // `toColorInt` throws IllegalArgumentException for text it cannot parse as a colour.
        val seed = args.getOrElse(0) { "#6750A4" }.toColorInt()
        // Anything but "dark", including no argument, selects light mode.
        RuntimeEnvironment.setQualifiers(if (args.getOrNull(1) == "dark") "+night" else "+notnight")
        val context = ApplicationProvider.getApplicationContext<Context>()
        println("isDarkMode: ${context.isDarkMode()}, isDynamicColorSupported: ${isDynamicColorSupported()}")
        createColorScheme(seed, context.isDarkMode()).toColorMap().forEach { (role, hex) -> println("$role = $hex") }
    }
}
