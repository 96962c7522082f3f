/*
 * Calls each callback of the no-op stream listener on stream 1 and prints what each returns. It
 * then resets the stream with the chosen code and prints the reset exception's message.
 */
package examples

import androidx.compose.ui.test.junit4.ComposeTestRule
import http2.StreamListener
import http2.StreamResetException
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Header
import okio.Buffer

/** http2: args = stream data; how many bytes of it the event carries; an error code name (e.g. CANCEL). */
object Http2 : Example {
    override fun run(args: List<String>, rule: ComposeTestRule) {
        val source = Buffer().writeUtf8(args.getOrElse(0) { "hello world" })
        // With the defaults, onData is told 5 of the 11 bytes of "hello world". The "left" text
        // shows what the listener left unread in the buffer.
        val length = args.getOrNull(1)?.toInt() ?: 5
        val listener = StreamListener.NoOp
        println("onRequest -> " + listener.onRequest(1, listOf(Header(Header.TARGET_METHOD, "GET"))))
        println("onHeaders -> " + listener.onHeaders(1, listOf(Header(Header.RESPONSE_STATUS, "200")), false))
        println("onData($length) -> " + listener.onData(1, source, length, true) + ", left: \"${source.readUtf8()}\"")
        // `valueOf` is case-sensitive and throws IllegalArgumentException for a name that is not
        // an ErrorCode constant.
        val code = ErrorCode.valueOf(args.getOrElse(2) { "CANCEL" })
        listener.reset(1, code)
        println("reset -> " + StreamResetException(code).message)
    }
}
