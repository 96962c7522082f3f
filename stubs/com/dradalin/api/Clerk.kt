// Stand-in for the sign-in service and its client SDK, which are not rebuilt (see README): one client
// held in memory. Calls change that memory and fail as the service would.
package com.dradalin.api

import com.dradalin.api.log.ClerkLog
import com.dradalin.api.network.model.client.Client
import com.dradalin.api.network.serialization.ClerkErrorResponse
import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.network.serialization.failure
import com.dradalin.api.organizations.Organization
import com.dradalin.api.organizations.OrganizationDomain
import com.dradalin.api.organizations.OrganizationInvitation
import com.dradalin.api.organizations.OrganizationMembership
import com.dradalin.api.organizations.OrganizationMembershipRequest
import com.dradalin.api.session.Session
import com.dradalin.api.user.User
import kotlin.random.Random
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The service's memory for one client: its sessions and their users, a sign-in in progress, the
 * instance's users and passwords, organizations with memberships, invitations, membership requests
 * and domains. The host seeds it by setting [client] and filling the lists.
 */
object Clerk {
    private val sessionState = MutableStateFlow<Session?>(null)
    private val sessionsState = MutableStateFlow<List<Session>>(emptyList())
    private val userState = MutableStateFlow<User?>(null)
    val sessionFlow: StateFlow<Session?> = sessionState
    val sessionsFlow: StateFlow<List<Session>> = sessionsState
    val userFlow: StateFlow<User?> = userState
    val session: Session? get() = sessionState.value
    val user: User? get() = userState.value

    /** Setting the client publishes its sessions, the active session and its user. */
    var client: Client = Client()
        set(value) {
            field = value
            sessionsState.value = value.sessions
            sessionState.value = value.sessions.find { it.id == value.lastActiveSessionId }
            userState.value = sessionState.value?.user
        }

    var organizationLogoUrl: String? = null
    var organizationDomainsIsEnabled: Boolean = true
    var isDevelopmentMode: Boolean = false

    val users = mutableListOf<User>()
    val passwords = mutableMapOf<String, String>()
    val organizations = mutableListOf<Organization>()
    val memberships = mutableListOf<OrganizationMembership>()
    val invitations = mutableListOf<OrganizationInvitation>()
    val membershipRequests = mutableListOf<OrganizationMembershipRequest>()
    val domains = mutableListOf<OrganizationDomain>()
    private val sentCodes = mutableMapOf<String, String>()

    /** The active session's organization. */
    val organization: Organization?
        get() = organizations.find { it.id == session?.lastActiveOrganizationId }

    /** The signed-in user's membership in [organization]. */
    val organizationMembership: OrganizationMembership?
        get() = memberships.find { it.organization.id == organization?.id && it.publicUserData.userId == user?.id }

    suspend fun refreshClient(): ClerkResult<Client, ClerkErrorResponse> = ClerkResult.Success(client)

    suspend fun activateSession(session: Session): ClerkResult<Session, ClerkErrorResponse> {
        if (client.sessions.none { it.id == session.id }) return notFound("session", session.id)
        // The sessions of a user the service no longer has are gone too.
        session.user?.let { user -> if (users.none { it.id == user.id }) return notFound("session", session.id) }
        client = client.copy(lastActiveSessionId = session.id)
        return ClerkResult.Success(session)
    }

    /** Ends one session; when it was the active one, the most recently active other session takes over. */
    suspend fun signOut(sessionId: String): ClerkResult<Unit, ClerkErrorResponse> {
        if (client.sessions.none { it.id == sessionId }) return notFound("session", sessionId)
        val left = client.sessions.filter { it.id != sessionId }
        val active = client.lastActiveSessionId.takeIf { it != sessionId } ?: left.maxByOrNull { it.lastActiveAt }?.id
        client = client.copy(sessions = left, lastActiveSessionId = active)
        return ClerkResult.Success(Unit)
    }

    suspend fun signOutEverywhere(): ClerkResult<Unit, ClerkErrorResponse> {
        client = client.copy(sessions = emptyList(), lastActiveSessionId = null)
        return ClerkResult.Success(Unit)
    }

    /** "Sends" a new random six-digit code for [purpose] to [to]: the log line is the message. */
    internal fun sendCode(purpose: String, to: String): String {
        val code = Random.nextInt(1_000_000).toString().padStart(6, '0')
        sentCodes[purpose] = code
        ClerkLog.i("Sent code $code to $to")
        return code
    }

    /** A sent code verifies once; a wrong or unsent one fails. */
    internal fun checkCode(purpose: String, code: String): ClerkResult.Failure<ClerkErrorResponse>? =
        when (sentCodes[purpose]) {
            null -> failure("verification_missing", "No code was sent. Request a new code.")
            code -> null.also { sentCodes.remove(purpose) }
            else -> failure("form_code_incorrect", "Incorrect code")
        }

    /** Organization changes need a signed-in member who may manage memberships. */
    internal fun checkManager(organizationId: String): ClerkResult.Failure<ClerkErrorResponse>? {
        val own = memberships.find { it.organization.id == organizationId && it.publicUserData.userId == user?.id }
        return if (own?.canManageMemberships == true) null
        else failure("not_allowed_access", "You are not authorized to perform this request.")
    }

    internal fun notFound(what: String, id: String) = failure("resource_not_found", "No $what was found with id $id.")

    internal fun newId(prefix: String) = prefix + "_" + Random.nextLong(1L shl 40).toString(36)
}

/** Makes [organizationId] the active organization of the session [sessionId]; its user must be a member. */
suspend fun Clerk.setActive(sessionId: String, organizationId: String): ClerkResult<Session, ClerkErrorResponse> {
    val session = client.sessions.find { it.id == sessionId } ?: return notFound("session", sessionId)
    if (memberships.none { it.organization.id == organizationId && it.publicUserData.userId == session.user?.id }) return notFound("organization", organizationId)
    val active = session.copy(lastActiveOrganizationId = organizationId)
    client = client.copy(sessions = client.sessions.map { if (it.id == sessionId) active else it })
    return ClerkResult.Success(active)
}
