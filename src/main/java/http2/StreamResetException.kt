package http2

import java.io.IOException

/** Raised when a stream is reset. */
public class StreamResetException(
    @JvmField public val errorCode: ErrorCode,
) : IOException("stream was reset: $errorCode")
