package examples

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.printToString
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * README's start command: runs the example named by -Dexample (an object in this folder) under
 * Robolectric, the Android host, on the input given by -Dargs (parts separated by ';'):
 *   mvn -q test -Dtest=Start -Dexample=Ok "-Dargs=hello;{\"compressed\":{\"format\":\"MP3\"}}"
 * Surefire's default includes don't match it, so `mvn verify` doesn't run it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Start {
    @get:Rule val rule = createEmptyComposeRule()

    @Test
    fun start() {
        val name = System.getProperty("example") ?: error("name an example: -Dexample=<object in examples/>")
        val args = System.getProperty("args").orEmpty().split(';').filter { it.isNotEmpty() }
        val example = Class.forName("examples.$name").getField("INSTANCE").get(null) as Example
        example.run(args, rule)
    }
}

/** One part's example: it plays the host's part and prints what came back. */
fun interface Example {
    fun run(args: List<String>, rule: ComposeTestRule)
}

/**
 * Prints the screen's text (its semantics tree; an open menu, dialog or sheet is a root of its own) and saves
 * a screenshot of the screen, or of the open dialog or sheet (-Dscreenshot, else target/<name>.png).
 */
fun ComposeTestRule.showScreen(name: String) {
    waitForIdle()
    val roots = onAllNodes(isRoot())
    println(roots.printToString(Int.MAX_VALUE))
    val file = File(System.getProperty("screenshot") ?: "target/$name.png").absoluteFile
    file.parentFile?.mkdirs()
    val dialogs = onAllNodes(isDialog())
    val top = if (dialogs.fetchSemanticsNodes().isEmpty()) roots.onFirst() else dialogs.onLast()
    val bitmap = top.captureToImage().asAndroidBitmap()
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    println("Screenshot saved to $file")
}
