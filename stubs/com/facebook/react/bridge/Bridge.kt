// Stand-in for React Native's bridge (com.facebook.react.bridge), whose native maps, arrays and
// contexts need Android native libraries that don't load on the JVM. Only the members this project
// calls; maps and arrays hold their values in memory.
package com.facebook.react.bridge

import android.content.Context
import android.content.ContextWrapper
import com.facebook.react.uimanager.events.EventDispatcher

enum class ReadableType { Null, Boolean, Number, String, Map, Array }

interface ReadableMapKeySetIterator {
    fun hasNextKey(): Boolean
    fun nextKey(): String
}

interface ReadableMap {
    fun keySetIterator(): ReadableMapKeySetIterator
    fun getType(name: String): ReadableType
    fun getArray(name: String): ReadableArray?
    fun getBoolean(name: String): Boolean
    fun getDouble(name: String): Double
    fun getMap(name: String): ReadableMap?
    fun getString(name: String): String?
}

interface ReadableArray {
    fun size(): Int
    fun getType(index: Int): ReadableType
    fun getArray(index: Int): ReadableArray?
    fun getBoolean(index: Int): Boolean
    fun getDouble(index: Int): Double
    fun getMap(index: Int): ReadableMap?
    fun getString(index: Int): String?
}

interface WritableMap : ReadableMap {
    fun putNull(key: String)
    fun putBoolean(key: String, value: Boolean)
    fun putDouble(key: String, value: Double)
    fun putInt(key: String, value: Int)
    fun putString(key: String, value: String?)
    fun putArray(key: String, value: ReadableArray?)
    fun putMap(key: String, value: ReadableMap?)
}

interface WritableArray : ReadableArray {
    fun pushNull()
    fun pushBoolean(value: Boolean)
    fun pushDouble(value: Double)
    fun pushInt(value: Int)
    fun pushString(value: String?)
    fun pushArray(array: ReadableArray?)
    fun pushMap(map: ReadableMap?)
}

private fun typeOf(value: Any?): ReadableType = when (value) {
    null -> ReadableType.Null
    is Boolean -> ReadableType.Boolean
    is Number -> ReadableType.Number
    is String -> ReadableType.String
    is ReadableMap -> ReadableType.Map
    else -> ReadableType.Array
}

class WritableNativeMap : WritableMap {
    private val values = LinkedHashMap<String, Any?>()

    override fun keySetIterator() = object : ReadableMapKeySetIterator {
        private val keys = values.keys.toList().iterator()
        override fun hasNextKey() = keys.hasNext()
        override fun nextKey() = keys.next()
    }
    override fun getType(name: String) = typeOf(values[name])
    override fun getArray(name: String) = values[name] as ReadableArray?
    override fun getBoolean(name: String) = values.getValue(name) as Boolean
    /**
     * A missing key throws NoSuchElementException in this stub, both here and in getBoolean, where
     * React Native throws its NoSuchKeyException.
     */
    override fun getDouble(name: String) = (values.getValue(name) as Number).toDouble()
    override fun getMap(name: String) = values[name] as ReadableMap?
    override fun getString(name: String) = values[name] as String?

    override fun putNull(key: String) { values[key] = null }
    override fun putBoolean(key: String, value: Boolean) { values[key] = value }
    override fun putDouble(key: String, value: Double) { values[key] = value }
    override fun putInt(key: String, value: Int) { values[key] = value }
    override fun putString(key: String, value: String?) { values[key] = value }
    override fun putArray(key: String, value: ReadableArray?) { values[key] = value }
    override fun putMap(key: String, value: ReadableMap?) { values[key] = value }

    override fun toString() = values.toString()
}

class WritableNativeArray : WritableArray {
    private val values = ArrayList<Any?>()

    override fun size() = values.size
    override fun getType(index: Int) = typeOf(values[index])
    override fun getArray(index: Int) = values[index] as ReadableArray?
    override fun getBoolean(index: Int) = values[index] as Boolean
    override fun getDouble(index: Int) = (values[index] as Number).toDouble()
    override fun getMap(index: Int) = values[index] as ReadableMap?
    override fun getString(index: Int) = values[index] as String?

    override fun pushNull() { values.add(null) }
    override fun pushBoolean(value: Boolean) { values.add(value) }
    override fun pushDouble(value: Double) { values.add(value) }
    override fun pushInt(value: Int) { values.add(value) }
    override fun pushString(value: String?) { values.add(value) }
    override fun pushArray(array: ReadableArray?) { values.add(array) }
    override fun pushMap(map: ReadableMap?) { values.add(map) }

    override fun toString() = values.toString()
}

object Arguments {
    /**
     * Only maps are created here, while React Native's Arguments also has createArray and other
     * helpers.
     */
    @JvmStatic fun createMap(): WritableMap = WritableNativeMap()
}

/**
 * React Native's NativeModule also declares initialize and invalidate, but this stub declares only
 * getName.
 */
interface NativeModule {
    fun getName(): String
}

/** The React instance's context; views and modules reach the event dispatcher through it. */
open class ReactContext(base: Context, internal val eventDispatcher: EventDispatcher = EventDispatcher()) :
    ContextWrapper(base)

/**
 * Each one gets a new EventDispatcher of its own in this stub, and the ThemedReactContexts built
 * on it share that dispatcher; in React Native the dispatcher comes from the UI manager rather
 * than from the context.
 */
class ReactApplicationContext(base: Context) : ReactContext(base)
