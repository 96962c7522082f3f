/*
 * Checks the converter three ways: a JSON object turned into a readable map and back, a map built
 * the way values arrive over the JS bridge, and a null map. Printing each value's class shows what
 * type each bridge value comes back as.
 */
package examples

import androidx.compose.ui.test.junit4.ComposeTestRule
import app.ralrivan.ReadableJsonConverter
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import org.json.JSONArray
import org.json.JSONObject

/**
 * app.ralrivan.ReadableJsonConverter: args = a JSON object. Prints it through toReadableMap and back,
 * then the same object as JS would hand it over the bridge (nulls as nulls) to JSON, then a null map.
 */
object ReadableJson : Example {
    override fun run(args: List<String>, rule: ComposeTestRule) {
        // The default covers a number, an array holding a null, a top-level null and a nested
        // object.
        val json = JSONObject(args.getOrElse(0) { """{"n":3,"list":[1,null,"x"],"none":null,"inner":{"ok":true}}""" })
        println("round trip: " + ReadableJsonConverter.toJsonObject(ReadableJsonConverter.toReadableMap(json)))
        val fromJs = ReadableJsonConverter.toJsonObject(bridgeMap(json))
        println("from JS:    $fromJs")
        // Each key is listed with its value's class, or "null", so the number class produced by
        // the bridge path is visible.
        println("value types: " + fromJs.keys().asSequence().joinToString { "$it " + if (fromJs.isNull(it)) "null" else fromJs.get(it).javaClass.simpleName })
        println("null map:   " + ReadableJsonConverter.toJsonObject(null))
    }

    /**
     * Mirrors how JS values arrive: JSONObject.NULL becomes an explicit null and every Number is
     * widened to a double. Nested objects and arrays recurse, and anything else is stored as its
     * string form.
     */
    private fun bridgeMap(json: JSONObject): WritableMap = WritableNativeMap().apply {
        json.keys().forEach { key ->
            when (val value = json.get(key)) {
                JSONObject.NULL -> putNull(key)
                is Boolean -> putBoolean(key, value)
                is Number -> putDouble(key, value.toDouble())
                is JSONObject -> putMap(key, bridgeMap(value))
                is JSONArray -> putArray(key, bridgeArray(value))
                else -> putString(key, value.toString())
            }
        }
    }

    /**
     * Converts arrays by index with the same rules as `bridgeMap`, so a null inside a list stays
     * an explicit null entry.
     */
    private fun bridgeArray(json: JSONArray): WritableArray = WritableNativeArray().apply {
        for (i in 0 until json.length()) {
            when (val value = json.get(i)) {
                JSONObject.NULL -> pushNull()
                is Boolean -> pushBoolean(value)
                is Number -> pushDouble(value.toDouble())
                is JSONObject -> pushMap(bridgeMap(value))
                is JSONArray -> pushArray(bridgeArray(value))
                else -> pushString(value.toString())
            }
        }
    }
}
