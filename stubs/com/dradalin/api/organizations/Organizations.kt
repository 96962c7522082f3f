// Stand-in for the sign-in service client's organization models and calls (the service is not
// rebuilt; see README). Each call changes the memory held by Clerk.
package com.dradalin.api.organizations

import com.dradalin.api.Clerk
import com.dradalin.api.network.serialization.ClerkErrorResponse
import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.network.serialization.failure
import com.dradalin.api.user.PublicUserData
import java.io.File

data class Organization(val id: String, val name: String, val slug: String? = null, val imageUrl: String? = null) {
    companion object {
        /** Creates an organization with the signed-in user as its admin; a slug is taken once. */
        suspend fun create(name: String, slug: String? = null): ClerkResult<Organization, ClerkErrorResponse> {
            val user = Clerk.user ?: return failure("signed_out", "Sign in to create an organization.")
            if (name.isBlank()) return failure("form_param_missing", "Enter an organization name.")
            if (slug != null && Clerk.organizations.any { it.slug == slug }) {
                return failure("form_identifier_exists", "This slug is already taken. Please try another.")
            }
            val organization = Organization(Clerk.newId("org"), name.trim(), slug)
            Clerk.organizations += organization
            val identifier = user.emailAddresses.firstOrNull()?.emailAddress ?: user.username.orEmpty()
            Clerk.memberships += OrganizationMembership(Clerk.newId("orgmem"), organization, ADMIN, PublicUserData(user.id, identifier))
            return ClerkResult.Success(organization)
        }
    }
}

private const val ADMIN = "org:admin"
/**
 * Only these two role keys pass the check in updateMembership here, while the real service also
 * accepts custom roles defined for the instance.
 */
private val roles = setOf(ADMIN, "org:member")

data class OrganizationMembership(
    val id: String,
    val organization: Organization,
    val role: String,
    val publicUserData: PublicUserData,
) {
    val canManageMemberships: Boolean get() = role == ADMIN
}

data class OrganizationInvitation(
    val id: String,
    val organizationId: String,
    val emailAddress: String,
    val role: String = "org:member",
    val status: String = "pending",
)

data class OrganizationMembershipRequest(
    val id: String,
    val organizationId: String,
    val publicUserData: PublicUserData,
)

data class OrganizationDomain(
    val id: String,
    val organizationId: String,
    val name: String,
    val enrollmentMode: String = "manual_invitation",
    val verified: Boolean = false,
    val affiliationEmailAddress: String? = null,
)

suspend fun Organization.removeMember(userId: String): ClerkResult<OrganizationMembership, ClerkErrorResponse> {
    Clerk.checkManager(id)?.let { return it }
    val membership = Clerk.memberships.find { it.organization.id == id && it.publicUserData.userId == userId }
        ?: return Clerk.notFound("member", userId)
    Clerk.memberships -= membership
    return ClerkResult.Success(membership)
}

suspend fun OrganizationMembership.updateMembership(organizationId: String, role: String): ClerkResult<OrganizationMembership, ClerkErrorResponse> {
    Clerk.checkManager(organizationId)?.let { return it }
    if (role !in roles) return failure("resource_not_found", "No role was found with key $role.")
    val index = Clerk.memberships.indexOfFirst { it.id == id && it.organization.id == organizationId }
    if (index < 0) return Clerk.notFound("membership", id)
    return ClerkResult.Success(Clerk.memberships[index].copy(role = role).also { Clerk.memberships[index] = it })
}

suspend fun OrganizationInvitation.revoke(): ClerkResult<OrganizationInvitation, ClerkErrorResponse> {
    Clerk.checkManager(organizationId)?.let { return it }
    val index = Clerk.invitations.indexOfFirst { it.id == id && it.status == "pending" }
    if (index < 0) return Clerk.notFound("pending invitation", id)
    return ClerkResult.Success(Clerk.invitations[index].copy(status = "revoked").also { Clerk.invitations[index] = it })
}

/** Accepting makes the requester a member. */
suspend fun OrganizationMembershipRequest.accept(): ClerkResult<OrganizationMembershipRequest, ClerkErrorResponse> =
    resolve { organization -> Clerk.memberships += OrganizationMembership(Clerk.newId("orgmem"), organization, "org:member", publicUserData) }

suspend fun OrganizationMembershipRequest.reject(): ClerkResult<OrganizationMembershipRequest, ClerkErrorResponse> = resolve {}

private fun OrganizationMembershipRequest.resolve(onAccepted: (Organization) -> Unit): ClerkResult<OrganizationMembershipRequest, ClerkErrorResponse> {
    Clerk.checkManager(organizationId)?.let { return it }
    val organization = Clerk.organizations.find { it.id == organizationId }
    if (organization == null || !Clerk.membershipRequests.removeIf { it.id == id }) return Clerk.notFound("membership request", id)
    onAccepted(organization)
    return ClerkResult.Success(this)
}

suspend fun OrganizationDomain.delete(): ClerkResult<Unit, ClerkErrorResponse> {
    Clerk.checkManager(organizationId)?.let { return it }
    if (!Clerk.domains.removeIf { it.id == id }) return Clerk.notFound("domain", id)
    return ClerkResult.Success(Unit)
}

/** Sends a code to an address on the domain, to prove the organization owns it. */
suspend fun OrganizationDomain.sendEmailCode(emailAddress: String): ClerkResult<OrganizationDomain, ClerkErrorResponse> {
    if (!emailAddress.endsWith("@$name", ignoreCase = true)) {
        return failure("form_param_format_invalid", "The email address must end with @$name.")
    }
    return change { Clerk.sendCode("domain/$id", emailAddress); it.copy(affiliationEmailAddress = emailAddress) }
}

suspend fun OrganizationDomain.verifyCode(code: String): ClerkResult<OrganizationDomain, ClerkErrorResponse> {
    Clerk.checkCode("domain/$id", code)?.let { return it }
    return change { it.copy(verified = true) }
}

suspend fun OrganizationDomain.updateEnrollmentMode(enrollmentMode: String): ClerkResult<OrganizationDomain, ClerkErrorResponse> {
    if (enrollmentMode !in setOf("manual_invitation", "automatic_invitation", "automatic_suggestion")) {
        return failure("form_param_value_invalid", "$enrollmentMode is not an enrollment mode.")
    }
    return change { it.copy(enrollmentMode = enrollmentMode) }
}

private fun OrganizationDomain.change(edit: (OrganizationDomain) -> OrganizationDomain): ClerkResult<OrganizationDomain, ClerkErrorResponse> {
    Clerk.checkManager(organizationId)?.let { return it }
    val index = Clerk.domains.indexOfFirst { it.id == id }
    if (index < 0) return Clerk.notFound("domain", id)
    return ClerkResult.Success(edit(Clerk.domains[index]).also { Clerk.domains[index] = it })
}

private var slugsEnabled = true

/** The instance lets organizations have slugs (on unless the host turns it off). */
var Clerk.organizationSlugIsEnabled: Boolean
    get() = slugsEnabled
    set(value) { slugsEnabled = value }

/** Renames the organization and, when given, sets its slug (a slug is taken once). */
suspend fun Organization.update(name: String, slug: String? = null): ClerkResult<Organization, ClerkErrorResponse> {
    if (name.isBlank()) return failure("form_param_missing", "Enter an organization name.")
    if (slug != null && Clerk.organizations.any { it.slug == slug && it.id != id }) {
        return failure("form_identifier_exists", "This slug is already taken. Please try another.")
    }
    return change { it.copy(name = name.trim(), slug = slug ?: it.slug) }
}

/** Uploads [file] as the logo; the organization's image URL then points at it. */
suspend fun Organization.setLogo(file: File): ClerkResult<Organization, ClerkErrorResponse> {
    if (!file.isFile) return failure("form_param_missing", "Choose an image file.")
    // Nothing is uploaded here: the image URL becomes the local file's URI, whereas the real
    // client uploads the file and the service answers with a URL it hosts.
    return change { it.copy(imageUrl = file.toURI().toString()) }
}

suspend fun Organization.deleteLogo(): ClerkResult<Organization, ClerkErrorResponse> = change { it.copy(imageUrl = null) }

/** Deletes the organization with its memberships, invitations, membership requests and domains. */
suspend fun Organization.delete(): ClerkResult<Organization, ClerkErrorResponse> {
    Clerk.checkManager(id)?.let { return it }
    Clerk.organizations.removeIf { it.id == id }
    Clerk.memberships.removeIf { it.organization.id == id }
    Clerk.invitations.removeIf { it.organizationId == id }
    Clerk.membershipRequests.removeIf { it.organizationId == id }
    Clerk.domains.removeIf { it.organizationId == id }
    return ClerkResult.Success(this)
}

/** The signed-in user leaves the organization: their own membership ends; the last admin may not leave. */
suspend fun OrganizationMembership.leave(): ClerkResult<OrganizationMembership, ClerkErrorResponse> {
    if (publicUserData.userId != Clerk.user?.id) return failure("not_allowed_access", "You are not authorized to perform this request.")
    if (canManageMemberships && Clerk.memberships.none { it.organization.id == organization.id && it.id != id && it.canManageMemberships }) {
        return failure("organization_minimum_admins", "An organization needs an admin: make another member an admin before you leave.")
    }
    if (!Clerk.memberships.removeIf { it.id == id }) return Clerk.notFound("membership", id)
    return ClerkResult.Success(this)
}

/**
 * Changes the organization and the copies its memberships hold; a manager may. The service answers
 * with the refreshed client, whose active session it has just touched: publishing that session lets
 * screens read the organization anew.
 */
private fun Organization.change(edit: (Organization) -> Organization): ClerkResult<Organization, ClerkErrorResponse> {
    Clerk.checkManager(id)?.let { return it }
    val index = Clerk.organizations.indexOfFirst { it.id == id }
    if (index < 0) return Clerk.notFound("organization", id)
    val changed = edit(Clerk.organizations[index]).also { Clerk.organizations[index] = it }
    Clerk.memberships.replaceAll { if (it.organization.id == id) it.copy(organization = changed) else it }
    val client = Clerk.client
    Clerk.client = client.copy(sessions = client.sessions.map { if (it.id == client.lastActiveSessionId) it.copy(lastActiveAt = System.currentTimeMillis()) else it })
    return ClerkResult.Success(changed)
}
