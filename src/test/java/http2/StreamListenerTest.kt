/*
 * Checks StreamListener.NoOp's answers and how much of the data source it consumes, and the
 * message StreamResetException builds.
 */
package http2

import java.io.EOFException
import okhttp3.internal.http2.ErrorCode
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class StreamListenerTest {
    @Test
    fun noOpAcceptsEveryEventAndSkipsExactlyTheDataLength() {
        val source = Buffer().writeUtf8("abcdef")
        assertTrue(StreamListener.NoOp.onRequest(3, emptyList()))
        assertTrue(StreamListener.NoOp.onHeaders(3, emptyList(), true))
        // Skipping 4 of the 6 bytes leaves "ef" for the next read.
        assertTrue(StreamListener.NoOp.onData(3, source, 4, false))
        assertEquals("ef", source.readUtf8())
        // Only 2 bytes are there for a length of 3, so the skip runs out and throws.
        assertThrows(EOFException::class.java) { StreamListener.NoOp.onData(3, Buffer().writeUtf8("ab"), 3, true) }
        assertEquals("stream was reset: CANCEL", StreamResetException(ErrorCode.CANCEL).message)
    }
}
