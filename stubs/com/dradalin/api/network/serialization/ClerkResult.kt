// Stand-in for the sign-in service client's result type (the service is not rebuilt; see README).
package com.dradalin.api.network.serialization

/** A service call's outcome: the value, or the error the service answered with. */
sealed interface ClerkResult<out T, out E> {
    data class Success<out T>(val value: T) : ClerkResult<T, Nothing>

    data class Failure<out E>(val error: E) : ClerkResult<Nothing, E>
}

/** The service's error: a machine-readable code and the message to show. */
data class ClerkErrorResponse(val code: String, val message: String)

val ClerkResult.Failure<*>.errorMessage: String
    get() = (error as? ClerkErrorResponse)?.message ?: error.toString()

@JvmName("errorMessageOf")
fun ClerkResult.Failure<*>.getErrorMessage(): String = errorMessage

internal fun failure(code: String, message: String) = ClerkResult.Failure(ClerkErrorResponse(code, message))
