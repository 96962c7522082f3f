// Stand-in for the sign-in service client's organization list calls (pages of memberships, invitations
// and membership requests; roles) and its bulk invitation call (the service is not rebuilt; see README).
package com.dradalin.api.organizations

import com.dradalin.api.Clerk
import com.dradalin.api.network.serialization.ClerkErrorResponse
import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.network.serialization.failure

/** One page of a list, and how many entries the whole list holds. */
data class ClerkPaginatedResponse<T>(val data: List<T>, val totalCount: Int)

data class OrganizationRole(val key: String, val name: String)

/** The roles a member may get; while [hasRoleSetMigration], the instance's role set is being changed. */
data class OrganizationRoles(val data: List<OrganizationRole>, val hasRoleSetMigration: Boolean)

/** The host sets this while the instance's role set is being migrated. */
var roleSetMigrationInProgress = false

private val organizationRoles = listOf(OrganizationRole("org:admin", "Admin"), OrganizationRole("org:member", "Member"))

private fun <T> List<T>.page(offset: Int, limit: Int) = ClerkResult.Success(ClerkPaginatedResponse(drop(offset).take(limit), size))

/** Members of the organization whose identifier contains [query]; any member may list them. */
suspend fun Organization.getMemberships(query: String = "", offset: Int = 0, limit: Int = 10): ClerkResult<ClerkPaginatedResponse<OrganizationMembership>, ClerkErrorResponse> {
    val members = Clerk.memberships.filter { it.organization.id == id }
    if (members.none { it.publicUserData.userId == Clerk.user?.id }) return failure("not_a_member_in_organization", "You are not a member of this organization.")
    return members.filter { it.publicUserData.identifier.contains(query.trim(), ignoreCase = true) }.page(offset, limit)
}

suspend fun Organization.getInvitations(offset: Int = 0, limit: Int = 10): ClerkResult<ClerkPaginatedResponse<OrganizationInvitation>, ClerkErrorResponse> {
    Clerk.checkManager(id)?.let { return it }
    return Clerk.invitations.filter { it.organizationId == id && it.status == "pending" }.page(offset, limit)
}

suspend fun Organization.getMembershipRequests(offset: Int = 0, limit: Int = 10): ClerkResult<ClerkPaginatedResponse<OrganizationMembershipRequest>, ClerkErrorResponse> {
    Clerk.checkManager(id)?.let { return it }
    return Clerk.membershipRequests.filter { it.organizationId == id }.page(offset, limit)
}

suspend fun Organization.getRoles(): ClerkResult<OrganizationRoles, ClerkErrorResponse> =
    ClerkResult.Success(OrganizationRoles(organizationRoles, roleSetMigrationInProgress))

/** Invites every address with [role]; nothing is sent when one address is malformed. */
suspend fun Organization.createInvitations(emailAddresses: List<String>, role: String): ClerkResult<List<OrganizationInvitation>, ClerkErrorResponse> {
    Clerk.checkManager(id)?.let { return it }
    if (emailAddresses.isEmpty()) return failure("form_param_missing", "Enter at least one email address.")
    if (organizationRoles.none { it.key == role }) return failure("resource_not_found", "No role was found with key $role.")
    emailAddresses.find { !Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(it) }?.let { return failure("form_param_format_invalid", "$it is not a valid email address.") }
    val invitations = emailAddresses.map { OrganizationInvitation(Clerk.newId("orginv"), id, it, role) }
    Clerk.invitations += invitations
    return ClerkResult.Success(invitations)
}
