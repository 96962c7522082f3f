// Stand-in for the sign-in service client's sign-in model and calls (the service is not rebuilt; see README).
package com.dradalin.api.signin

import com.dradalin.api.Clerk
import com.dradalin.api.network.model.factor.Factor
import com.dradalin.api.network.serialization.ClerkErrorResponse
import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.network.serialization.failure
import com.dradalin.api.session.Session
import com.dradalin.api.user.PublicUserData
import com.dradalin.api.user.checkNewPassword
import com.dradalin.api.user.signOutOtherSessions

/**
 * The client's sign-in in progress for [identifier] (an email address or username). Codes are
 * checked against those the service sent for this sign-in and strategy.
 */
data class SignIn(
    val id: String,
    val identifier: String,
    val status: String = "needs_first_factor",
    val createdSessionId: String? = null,
) {
    sealed class AttemptFirstFactorParams(val strategy: String, val code: String) {
        class EmailCode(code: String) : AttemptFirstFactorParams("email_code", code)
        class PhoneCode(code: String) : AttemptFirstFactorParams("phone_code", code)
        class ResetPasswordEmailCode(code: String) : AttemptFirstFactorParams("reset_password_email_code", code)
        class ResetPasswordPhoneCode(code: String) : AttemptFirstFactorParams("reset_password_phone_code", code)
    }

    sealed class AttemptSecondFactorParams(val strategy: String, val code: String) {
        class EmailCode(code: String) : AttemptSecondFactorParams("email_code", code)
        class PhoneCode(code: String) : AttemptSecondFactorParams("phone_code", code)
        class TOTP(code: String) : AttemptSecondFactorParams("totp", code)
    }
}

/** A right code completes the sign-in, or for a reset code asks for the new password. */
suspend fun SignIn.attemptFirstFactor(params: SignIn.AttemptFirstFactorParams): ClerkResult<SignIn, ClerkErrorResponse> {
    inProgress()?.let { return it }
    Clerk.checkCode("$id/${params.strategy}", params.code)?.let { return it }
    return if (params.strategy.startsWith("reset_password")) update(copy(status = "needs_new_password")) else complete()
}

suspend fun SignIn.attemptSecondFactor(params: SignIn.AttemptSecondFactorParams): ClerkResult<SignIn, ClerkErrorResponse> {
    inProgress()?.let { return it }
    Clerk.checkCode("$id/${params.strategy}", params.code)?.let { return it }
    return complete()
}

/** Sets the password once a reset code was verified, then completes the sign-in. */
suspend fun SignIn.resetPassword(newPassword: String, signOutOfOtherSessions: Boolean): ClerkResult<SignIn, ClerkErrorResponse> {
    inProgress()?.let { return it }
    if (status != "needs_new_password") return failure("verification_missing", "Verify the reset code first.")
    checkNewPassword(newPassword)?.let { return it }
    val user = userOf(identifier) ?: return failure("form_identifier_not_found", "Couldn't find your account.")
    Clerk.passwords[user.id] = newPassword
    if (signOutOfOtherSessions) signOutOtherSessions(user.id)
    return complete()
}

private fun SignIn.inProgress() = if (Clerk.client.signIn?.id == id) null else Clerk.notFound("sign-in", id)

private fun userOf(identifier: String) =
    Clerk.users.find { user -> user.username == identifier || user.emailAddresses.any { it.emailAddress == identifier } }

private fun update(signIn: SignIn): ClerkResult<SignIn, ClerkErrorResponse> {
    Clerk.client = Clerk.client.copy(signIn = signIn)
    return ClerkResult.Success(signIn)
}

/** A completed sign-in creates a session for its user and makes it the active one. */
private fun SignIn.complete(): ClerkResult<SignIn, ClerkErrorResponse> {
    val user = userOf(identifier) ?: return failure("form_identifier_not_found", "Couldn't find your account.")
    val session = Session(Clerk.newId("sess"), user, System.currentTimeMillis(), PublicUserData(user.id, identifier))
    val done = copy(status = "complete", createdSessionId = session.id)
    Clerk.client = Clerk.client.copy(sessions = Clerk.client.sessions + session, lastActiveSessionId = session.id, signIn = done)
    return ClerkResult.Success(done)
}

/**
 * Sends a new code for [factor]'s strategy: to its email address, else to the identifier; for totp
 * the log line plays the authenticator app. A code sent before for the strategy stops working.
 */
suspend fun SignIn.prepareFactor(factor: Factor): ClerkResult<SignIn, ClerkErrorResponse> {
    inProgress()?.let { return it }
    val to = if (factor.strategy == "totp") "the authenticator app" else factor.emailAddress ?: identifier
    Clerk.sendCode("$id/${factor.strategy}", to)
    return ClerkResult.Success(this)
}
