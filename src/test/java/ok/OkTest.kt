/*
 * Runs under Robolectric and checks AudioLogger's output for each level, Base64Encoder's line
 * handling, and how OutputConfig.fromMap reads a nested map and falls back to defaults.
 */
package ok

import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OkTest {
    @Test
    fun audioLoggerWritesEachLevelToStdoutUnderJUnit() {
        val out = ByteArrayOutputStream()
        val stdout = System.out
        // Stdout goes to a buffer so the logger's lines can be read back; the finally block puts
        // it back even if a call throws.
        System.setOut(PrintStream(out, true))
        try {
            AudioLogger.debug("Rec", "a")
            AudioLogger.info("Rec", "b")
            AudioLogger.warn("Rec", "c")
            AudioLogger.error("Rec", "d")
        } finally {
            System.setOut(stdout)
        }
        // Each line holds the level letter, "/AudioStudio:", the tag and the message; the empty
        // line after the last newline is filtered out.
        assertEquals(
            listOf("D/AudioStudio:Rec: a", "I/AudioStudio:Rec: b", "W/AudioStudio:Rec: c", "E/AudioStudio:Rec: d"),
            out.toString().lines().filter { it.isNotEmpty() },
        )
    }

    @Test
    fun base64EncoderKeepsLongOutputOnOneLine() {
        // 90 bytes give 90 / 3 × 4 = 120 characters; with every bit set each one is "/", and all
        // of them stay on one line.
        val encoded = Base64Encoder().encode(ByteArray(90) { 0xFF.toByte() })
        assertEquals("/".repeat(120), encoded)
    }

    @Test
    fun fromMapReadsBridgeValues() {
        // The bitrate is given as the Double 64000.0 and comes back as the Int 64000.
        val config = OutputConfig.fromMap(
            mapOf(
                "primary" to mapOf("enabled" to false, "format" to "flac"),
                "compressed" to mapOf("enabled" to true, "format" to "opus", "bitrate" to 64000.0, "preferRawStream" to true),
            )
        )
        assertEquals(
            OutputConfig(OutputConfig.PrimaryOutput(false, "flac"), OutputConfig.CompressedOutput(true, "opus", 64000, true)),
            config,
        )
    }

    @Test
    fun fromMapGivesDefaultsForMissingOrWrongTypedValuesAndLowerCasesTheFormat() {
        assertEquals(OutputConfig(), OutputConfig.fromMap(null))
        // A value under either key that is not a map gives the defaults.
        assertEquals(OutputConfig(), OutputConfig.fromMap(mapOf("primary" to "on", "compressed" to listOf(1))))
        val wrong = mapOf(
            "primary" to mapOf("enabled" to "no", "format" to 3),
            "compressed" to mapOf(1 to "x", "enabled" to 1, "bitrate" to "high", "preferRawStream" to null),
        )
        // Wrong-typed values, a null and a non-string key are each ignored, so the result is the
        // default config.
        assertEquals(OutputConfig(), OutputConfig.fromMap(wrong))
        assertEquals("mp3", OutputConfig.fromMap(mapOf("compressed" to mapOf("format" to "MP3"))).compressed.format)
    }
}
