// Stand-in for the sign-in service client's user profile calls (the service is not rebuilt; see README):
// profile updates, new email addresses and phone numbers verified by a sent code, SMS two-step
// verification, backup codes, passkey names and deleting the user, all in the service's memory.
package com.dradalin.api.user

import com.dradalin.api.Clerk
import com.dradalin.api.network.serialization.ClerkErrorResponse
import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.network.serialization.failure
import com.dradalin.api.phonenumber.PhoneNumber
import kotlin.random.Random

/** A passkey the user signs in with, under the name they gave it. */
data class Passkey(val id: String, val name: String)

private var phoneCodeSecondFactor = true
private var backupCodeSecondFactor = true
private val pendingIdentifiers = mutableMapOf<String, Any>()
private val backupCodes = mutableMapOf<String, List<String>>()

/** Whether the instance lets users add SMS codes as a second step. */
var Clerk.mfaPhoneCodeIsEnabled: Boolean
    get() = phoneCodeSecondFactor
    set(value) { phoneCodeSecondFactor = value }

/** Whether the instance lets users add backup codes as a second step. */
var Clerk.mfaBackupCodeIsEnabled: Boolean
    get() = backupCodeSecondFactor
    set(value) { backupCodeSecondFactor = value }

/** Stores [user] at the service and republishes the sessions that show it. */
private fun save(user: User): ClerkResult.Success<User> {
    Clerk.users.replaceAll { if (it.id == user.id) user else it }
    Clerk.client = Clerk.client.copy(sessions = Clerk.client.sessions.map { if (it.user?.id == user.id) it.copy(user = user) else it })
    return ClerkResult.Success(user)
}

private fun stored(id: String) = Clerk.users.find { it.id == id }

/** New names; a username another user holds fails. */
suspend fun User.update(firstName: String?, lastName: String?, username: String?): ClerkResult<User, ClerkErrorResponse> {
    val user = stored(id) ?: return Clerk.notFound("user", id)
    if (username != null && Clerk.users.any { it.id != id && it.username == username }) {
        return failure("form_identifier_exists", "That username is taken. Please try another.")
    }
    return save(user.copy(firstName = firstName, lastName = lastName, username = username))
}

/** Sends a code to a new email address; it joins the account once the code is verified. */
suspend fun User.createEmailAddress(email: String): ClerkResult<EmailAddress, ClerkErrorResponse> =
    when {
        !email.matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) -> failure("form_param_format_invalid", "Email address must be a valid email address.")
        Clerk.users.any { user -> user.emailAddresses.any { it.emailAddress == email } } -> failure("form_identifier_exists", "That email address is taken. Please try another.")
        else -> pending(EmailAddress(Clerk.newId("idn"), email), email)
    }

/** Sends a code to a new phone number (E.164); it joins the account once the code is verified. */
suspend fun User.createPhoneNumber(phoneNumber: String): ClerkResult<PhoneNumber, ClerkErrorResponse> =
    when {
        !phoneNumber.matches(Regex("\\+[1-9]\\d{6,14}")) -> failure("form_param_format_invalid", "Phone number must be a valid phone number in E.164 format, like +15555550100.")
        Clerk.users.any { user -> user.phoneNumbers.any { it.phoneNumber == phoneNumber } } -> failure("form_identifier_exists", "That phone number is taken. Please try another.")
        else -> pending(PhoneNumber(Clerk.newId("idn"), phoneNumber), phoneNumber)
    }

private fun <T : Any> User.pending(identifier: T, to: String): ClerkResult<T, ClerkErrorResponse> {
    if (stored(id) == null) return Clerk.notFound("user", id)
    pendingIdentifiers[to] = identifier
    Clerk.sendCode(to, to)
    return ClerkResult.Success(identifier)
}

/** Checks the code sent to the new [identifier]; the right one adds it to the account. */
suspend fun User.attemptVerification(identifier: String, code: String): ClerkResult<User, ClerkErrorResponse> {
    Clerk.checkCode(identifier, code)?.let { return it }
    val user = stored(id) ?: return Clerk.notFound("user", id)
    return when (val added = pendingIdentifiers.remove(identifier)) {
        is EmailAddress -> save(user.copy(emailAddresses = user.emailAddresses + added))
        is PhoneNumber -> save(user.copy(phoneNumbers = user.phoneNumbers + added))
        else -> Clerk.notFound("identifier", identifier)
    }
}

/** Makes SMS codes to this phone number a second step at sign-in. */
suspend fun PhoneNumber.setReservedForSecondFactor(reserved: Boolean = true): ClerkResult<PhoneNumber, ClerkErrorResponse> {
    if (!Clerk.mfaPhoneCodeIsEnabled) return failure("feature_not_enabled", "SMS two-step verification is not enabled.")
    val user = Clerk.users.find { owner -> owner.phoneNumbers.any { it.id == id } } ?: return Clerk.notFound("phone number", id)
    val updated = copy(reservedForSecondFactor = reserved)
    save(user.copy(phoneNumbers = user.phoneNumbers.map { if (it.id == id) updated else it }))
    return ClerkResult.Success(updated)
}

/** Ten new backup codes for the user; the earlier ones stop working. */
suspend fun User.createBackupCodes(): ClerkResult<List<String>, ClerkErrorResponse> {
    if (!Clerk.mfaBackupCodeIsEnabled) return failure("feature_not_enabled", "Backup codes are not enabled.")
    val user = stored(id) ?: return Clerk.notFound("user", id)
    val codes = List(10) { Random.nextLong(1L shl 40).toString(36).padStart(8, '0') }
    backupCodes[id] = codes
    save(user.copy(backupCodeEnabled = true))
    return ClerkResult.Success(codes)
}

/** Renames the passkey; a blank name fails. */
suspend fun Passkey.update(name: String): ClerkResult<Passkey, ClerkErrorResponse> {
    if (name.isBlank()) return failure("form_param_nil", "Enter a name for the passkey.")
    val user = Clerk.users.find { owner -> owner.passkeys.any { it.id == id } } ?: return Clerk.notFound("passkey", id)
    val updated = copy(name = name.trim())
    save(user.copy(passkeys = user.passkeys.map { if (it.id == id) updated else it }))
    return ClerkResult.Success(updated)
}

/** Deletes the user and ends their sessions here; another session, if any, takes over. */
suspend fun User.delete(): ClerkResult<Unit, ClerkErrorResponse> {
    if (!Clerk.users.removeAll { it.id == id }) return Clerk.notFound("user", id)
    Clerk.client.sessions.filter { it.user?.id == id }.forEach { Clerk.signOut(it.id) }
    return ClerkResult.Success(Unit)
}
