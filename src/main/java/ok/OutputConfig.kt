/*
 * Describes which recording outputs to produce: a primary output, on by default as wav, and an
 * optional compressed output that defaults to aac at 128000. fromMap builds it from a loosely
 * typed map, falling back to these defaults for a null map or missing sections.
 */
package ok

data class OutputConfig(
    val primary: PrimaryOutput = PrimaryOutput(),
    val compressed: CompressedOutput = CompressedOutput()
) {
    data class PrimaryOutput(
        val enabled: Boolean = true,
        val format: String = "wav"
    )

    data class CompressedOutput(
        val enabled: Boolean = false,
        val format: String = "aac",
        val bitrate: Int = 128_000,
        val preferRawStream: Boolean = false
    )

    companion object {
        fun fromMap(map: Map<String, Any?>?): OutputConfig {
            // A null map gives all defaults. A missing section, or one that is not a map, becomes
            // an empty map, so each of its fields takes the default passed to the helper.
            if (map == null) return OutputConfig()
            // Only entries with String keys are kept; values may be null.
            val primary = (map["primary"] as? Map<*, *>)
                ?.mapNotNull { (k, v) -> if (k is String) k to v else null }
                ?.toMap() ?: emptyMap()
            val compressed = (map["compressed"] as? Map<*, *>)
                ?.mapNotNull { (k, v) -> if (k is String) k to v else null }
                ?.toMap() ?: emptyMap()
            return OutputConfig(
                primary = PrimaryOutput(
                    enabled = primary.getBoolean("enabled", true),
                    format = primary.getString("format", "wav")
                ),
                compressed = CompressedOutput(
                    enabled = compressed.getBoolean("enabled", false),
                    format = compressed.getString("format", "aac").lowercase(),
                    bitrate = compressed.getInt("bitrate", 128_000),
                    preferRawStream = compressed.getBoolean("preferRawStream", false)
                )
            )
        }
    }
}
