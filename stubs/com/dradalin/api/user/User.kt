// Stand-in for the sign-in service client's user model and calls (the service is not rebuilt; see README).
package com.dradalin.api.user

import com.dradalin.api.Clerk
import com.dradalin.api.network.serialization.ClerkErrorResponse
import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.network.serialization.failure
import com.dradalin.api.phonenumber.PhoneNumber

data class User(
    val id: String,
    val firstName: String? = null,
    val lastName: String? = null,
    val username: String? = null,
    val imageUrl: String = "",
    val emailAddresses: List<EmailAddress> = emptyList(),
    val primaryEmailAddressId: String? = null,
    val phoneNumbers: List<PhoneNumber> = emptyList(),
    val passkeys: List<Passkey> = emptyList(),
    val backupCodeEnabled: Boolean = false,
) {
    data class UpdatePasswordParams(
        val currentPassword: String?,
        val newPassword: String,
        val signOutOfOtherSessions: Boolean,
    )
}

data class EmailAddress(val id: String, val emailAddress: String)

/** What others may see of a user: the id and the identifier (email address or username) shown. */
data class PublicUserData(val userId: String, val identifier: String)

fun User.fullName(): String = listOfNotNull(firstName, lastName).joinToString(" ")

/** A new password is 8 characters or more; the current one, when given, must match. */
suspend fun User.updatePassword(params: User.UpdatePasswordParams): ClerkResult<User, ClerkErrorResponse> {
    if (params.currentPassword != null && params.currentPassword != Clerk.passwords[id]) {
        return failure("form_password_incorrect", "Password is incorrect. Try again, or use another method.")
    }
    checkNewPassword(params.newPassword)?.let { return it }
    Clerk.passwords[id] = params.newPassword
    if (params.signOutOfOtherSessions) signOutOtherSessions(id)
    return ClerkResult.Success(this)
}

internal fun checkNewPassword(password: String) =
    if (password.length < 8) failure("form_password_length_too_short", "Passwords must be 8 characters or more.")
    else null

/** Ends every session of the user but the active one. */
internal fun signOutOtherSessions(userId: String) {
    val client = Clerk.client
    Clerk.client = client.copy(sessions = client.sessions.filter { it.user?.id != userId || it.id == client.lastActiveSessionId })
}
