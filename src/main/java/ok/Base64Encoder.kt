/*
 * Encodes bytes as one line of standard Base64, with no line breaks.
 */
package ok

import android.util.Base64

class Base64Encoder {

    fun encode(rawData: ByteArray): String {
        return Base64.encodeToString(rawData, Base64.NO_WRAP)
    }
}
