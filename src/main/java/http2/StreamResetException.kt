package http2

import java.io.IOException
import okhttp3.internal.http2.ErrorCode

/** Raised when a stream is reset. */
public class StreamResetException(
    @JvmField public val errorCode: ErrorCode,
) : IOException("stream was reset: $errorCode")
