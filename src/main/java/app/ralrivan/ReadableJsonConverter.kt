/*
 * Translates data in both directions between React Native bridge maps and arrays and org.json
 * objects and arrays, by recursive descent. toJsonObject and toJsonArray call each other for
 * nested values, and so do toReadableMap and toWritableArray. Numbers coming from the bridge
 * always become doubles. JSON values that match no typed case go back to the bridge as strings.
 */
package app.ralrivan

import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import org.json.JSONArray
import org.json.JSONObject

// Converts between React Native ReadableMap/ReadableArray and JSONObject/JSONArray.
internal object ReadableJsonConverter {

    /**
     * A null input gives an empty JSONArray. Null elements are skipped rather than stored, so a
     * bridge array [1, null, 2] comes out as [1.0, 2.0] and every later index moves down by one.
     */
    private fun toJsonArray(array: ReadableArray?): JSONArray {
        val jsonArray = JSONArray()
        if (array == null) return jsonArray
        for (i in 0 until array.size()) {
            when (array.getType(i)) {
                ReadableType.Array -> jsonArray.put(toJsonArray(array.getArray(i)))
                ReadableType.Boolean -> jsonArray.put(array.getBoolean(i))
                ReadableType.Map -> jsonArray.put(toJsonObject(array.getMap(i)))
                ReadableType.Null -> {}
                // Every number is read as a double, so an integer 3 is stored as 3.0.
                ReadableType.Number -> jsonArray.put(array.getDouble(i))
                ReadableType.String -> jsonArray.put(array.getString(i))
            }
        }
        return jsonArray
    }

    /**
     * Booleans, doubles, ints, nested arrays, objects and strings keep their type. Any other
     * value, such as a Long or JSONObject.NULL, is pushed as its toString text.
     */
    private fun toWritableArray(array: JSONArray): ReadableArray {
        val writable: WritableArray = WritableNativeArray()
        for (i in 0 until array.length()) {
            when (val value = array.get(i)) {
                is Boolean -> writable.pushBoolean(value)
                is Double -> writable.pushDouble(value)
                is Int -> writable.pushInt(value)
                is JSONArray -> writable.pushArray(toWritableArray(value))
                is JSONObject -> writable.pushMap(toReadableMap(value))
                is String -> writable.pushString(value)
                else -> writable.pushString(value.toString())
            }
        }
        return writable
    }

    /**
     * Walks the keys in the order the JSONObject yields them and copies each value by its runtime
     * type, recursing into nested objects and arrays. Unmatched types fall back to strings, so
     * JSONObject.NULL arrives as the string "null".
     */
    fun toReadableMap(jsonObject: JSONObject): ReadableMap {
        val map: WritableMap = WritableNativeMap()
        val iterator: Iterator<String> = jsonObject.keys()
        while (iterator.hasNext()) {
            val key = iterator.next()
            when (val value = jsonObject.get(key)) {
                is Boolean -> map.putBoolean(key, value)
                is Double -> map.putDouble(key, value)
                is Int -> map.putInt(key, value)
                is JSONArray -> map.putArray(key, toWritableArray(value))
                is JSONObject -> map.putMap(key, toReadableMap(value))
                is String -> map.putString(key, value)
                else -> map.putString(key, value.toString())
            }
        }
        return map
    }

    fun toJsonObject(map: ReadableMap?): JSONObject {
        val json = JSONObject()
        // A null map yields an empty JSONObject. Past this line map is known to be non-null.
        val iterator = map?.keySetIterator() ?: return json
        while (iterator.hasNextKey()) {
            val key = iterator.nextKey()
            when (map.getType(key)) {
                // A null array leaves the key out of the JSON object
                ReadableType.Array -> json.put(key, map.getArray(key)?.let { toJsonArray(it) })
                ReadableType.Boolean -> json.put(key, map.getBoolean(key))
                // If getMap returns null, the recursive call stores an empty object instead of
                // leaving the key out.
                ReadableType.Map -> json.put(key, toJsonObject(map.getMap(key)))
                // Unlike toJsonArray, which drops null elements, a null entry here is kept as an
                // explicit JSONObject.NULL.
                ReadableType.Null -> json.put(key, JSONObject.NULL)
                ReadableType.Number -> json.put(key, map.getDouble(key))
                ReadableType.String -> json.put(key, map.getString(key))
            }
        }
        return json
    }
}
