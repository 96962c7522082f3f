/*
 * Checks the conversion between JSON objects and React Native bridge maps, and that the wallet
 * package hands out its module only under its exact name.
 */
package app.ralrivan

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import com.solanamobile.mobilewalletadapter.reactnative.SolanaMobileWalletAdapterModule
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RalrivanTest {
    @Test
    fun jsonRoundTripKeepsNestingReadsNumbersAsDoublesAndStoresJsonNullAsText() {
        val source = JSONObject("""{"n":3,"s":"x","b":true,"o":{"a":[1,[2.5],{"k":"v"}]},"z":null}""")
        // Round trip JSONObject to ReadableMap and back: nesting survives, every number comes back
        // as Double so 3 reads as 3.0, and a JSON null comes back as the text "null".
        val json = ReadableJsonConverter.toJsonObject(ReadableJsonConverter.toReadableMap(source))
        assertEquals(3.0, json.get("n"))
        assertEquals(true, json.get("b"))
        val list = json.getJSONObject("o").getJSONArray("a")
        assertEquals(1.0, list.get(0))
        assertEquals(2.5, list.getJSONArray(1).get(0))
        assertEquals("v", list.getJSONObject(2).get("k"))
        assertEquals("null", json.get("z"))
    }

    @Test
    fun bridgeNullsAreDroppedFromArraysAndKeptInMapsAndANullMapIsEmpty() {
        val map = WritableNativeMap().apply {
            putNull("gone")
            putArray("list", WritableNativeArray().apply { pushInt(1); pushNull(); pushString("x") })
        }
        val json = ReadableJsonConverter.toJsonObject(map)
        assertTrue(json.has("gone") && json.isNull("gone"))
        // The null pushed between 1 and "x" is dropped, leaving two elements, while the null map
        // entry stays as JSON null.
        assertEquals(listOf(1.0, "x"), json.getJSONArray("list").let { a -> List(a.length()) { a.get(it) } })
        // A null map converts to an empty JSONObject rather than throwing.
        assertEquals(0, ReadableJsonConverter.toJsonObject(null).length())
    }

    @Test
    fun packageGivesTheWalletModuleByItsNameOnly() {
        val walletPackage = SolanaWalletPackage()
        val context = ReactApplicationContext(RuntimeEnvironment.getApplication())
        assertTrue(walletPackage.getModule("SolanaMobileWalletAdapter", context) is SolanaMobileWalletAdapterModule)
        // The lookup is case-sensitive, so a lower-case first letter gives null.
        assertNull(walletPackage.getModule("solanaMobileWalletAdapter", context))
        val infos = walletPackage.getReactModuleInfoProvider().getReactModuleInfos()
        // The info provider lists exactly one module, keyed and named SolanaMobileWalletAdapter.
        assertEquals(listOf("SolanaMobileWalletAdapter"), infos.keys.toList())
        assertEquals("SolanaMobileWalletAdapter", infos.values.single().name)
    }
}
