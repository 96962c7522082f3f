package http2

import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Header
import okio.BufferedSource

/**
 * Receives stream events: resets, request headers, response headers and data.
 *
 * The boolean callbacks return a flag to the caller for each event.
 */
public interface StreamListener {
    /** Called when a stream is reset with [errorCode]. */
    public fun reset(
        streamId: Int,
        errorCode: ErrorCode,
    )

    /** Called when request headers arrive for a stream. */
    public fun onRequest(
        streamId: Int,
        requestHeaders: List<Header>,
    ): Boolean

    /** Called when response headers arrive for a stream. */
    public fun onHeaders(
        streamId: Int,
        responseHeaders: List<Header>,
        inFinished: Boolean,
    ): Boolean

    /** Called when [length] bytes of stream data are readable from [source]. */
    public fun onData(
        streamId: Int,
        source: BufferedSource,
        length: Int,
        inFinished: Boolean,
    ): Boolean

    /**
     * One shared instance is enough because the listener holds no state.
     */
    public companion object {
        /** A listener that returns true for every event and skips any data it is given. */
        public val NoOp: StreamListener = NoOpStreamListener()

        /** Discards every stream event and returns true. */
        private class NoOpStreamListener : StreamListener {
            // Resets are ignored because this listener keeps no per-stream state to clear.
            override fun reset(streamId: Int, errorCode: ErrorCode) {
            }

            override fun onRequest(streamId: Int, requestHeaders: List<Header>): Boolean = true

            override fun onHeaders(
                streamId: Int,
                responseHeaders: List<Header>,
                inFinished: Boolean,
            ): Boolean = true

            override fun onData(
                streamId: Int,
                source: BufferedSource,
                length: Int,
                inFinished: Boolean,
            ): Boolean {
                // Skip exactly length bytes so the caller's source is left past this data; skip
                // throws EOFException if the source ends first.
                source.skip(length.toLong())
                return true
            }
        }
    }
}
