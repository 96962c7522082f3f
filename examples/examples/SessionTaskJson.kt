/*
 * Builds a SessionTask from the first arg, defaulting to "reset-password", and round-trips it
 * through kotlinx JSON encoding and decoding. It prints the original, the JSON and the decoded
 * copy, and whether the decoded copy equals the original.
 */
package examples

import androidx.compose.ui.test.junit4.ComposeTestRule
import com.dradalin.api.session.SessionTask
import kotlinx.serialization.json.Json

/** com.dradalin.api.session: args = a task key; SessionTask to JSON and back. */
object SessionTaskJson : Example {
    override fun run(args: List<String>, rule: ComposeTestRule) {
        val task = SessionTask(args.getOrElse(0) { "reset-password" })
        val json = Json.encodeToString(task)
        val back = Json.decodeFromString<SessionTask>(json)
        println("$task -> $json -> $back (equal: ${back == task})")
    }
}
