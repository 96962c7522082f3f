package examples

import androidx.compose.ui.test.junit4.ComposeTestRule
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import ok.AudioLogger
import ok.Base64Encoder
import ok.NotificationAction
import ok.OutputConfig

/**
 * ok: args = text to encode; output settings as JSON (numbers arrive as Double, as from a JS
 * bridge); a notification action as title,icon,intentAction (blank icon = none).
 * Each result is logged through AudioLogger, one level each.
 */
object Ok : Example {
    override fun run(args: List<String>, rule: ComposeTestRule) {
        val text = args.getOrElse(0) { "hello" }
        AudioLogger.debug("Ok", "encoding \"$text\"")
        AudioLogger.info("Ok", "base64 ${Base64Encoder().encode(text.toByteArray())}")
        @Suppress("UNCHECKED_CAST")
        val settings = args.getOrNull(1)?.let { bridgeValue(Json.parseToJsonElement(it)) as? Map<String, Any?> }
        AudioLogger.warn("Ok", "output ${OutputConfig.fromMap(settings)}")
        val (title, icon, action) = args.getOrElse(2) { "Stop,,ok.STOP" }.split(',') + listOf("", "")
        AudioLogger.error("Ok", "action ${NotificationAction(title, icon.ifBlank { null }, action)}")
    }

    private fun bridgeValue(element: JsonElement): Any? = when (element) {
        is JsonNull -> null
        is JsonObject -> element.mapValues { bridgeValue(it.value) }
        is JsonArray -> element.map { bridgeValue(it) }
        is JsonPrimitive -> if (element.isString) element.content else element.booleanOrNull ?: element.doubleOrNull
    }
}
