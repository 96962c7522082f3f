package ok

// Typed reads for the maps OutputConfig.fromMap gets: a missing or wrong-typed value gives the default.

fun Map<String, Any?>.getBoolean(key: String, default: Boolean): Boolean = this[key] as? Boolean ?: default

fun Map<String, Any?>.getString(key: String, default: String): String = this[key] as? String ?: default

// Numbers from a JS bridge arrive as Double, so any Number is taken.
fun Map<String, Any?>.getInt(key: String, default: Int): Int = (this[key] as? Number)?.toInt() ?: default
