// Stand-in for the sign-in service client's organization domain list and creation (the service is not
// rebuilt; see README). Each call changes the memory held by Clerk.
package com.dradalin.api.organizations

import com.dradalin.api.Clerk
import com.dradalin.api.network.serialization.ClerkErrorResponse
import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.network.serialization.failure

suspend fun Organization.getDomains(): ClerkResult<List<OrganizationDomain>, ClerkErrorResponse> =
    ClerkResult.Success(Clerk.domains.filter { it.organizationId == id })

/** Adds an unverified domain; a domain belongs to one organization only. */
suspend fun Organization.createDomain(name: String): ClerkResult<OrganizationDomain, ClerkErrorResponse> {
    Clerk.checkManager(id)?.let { return it }
    val domain = name.trim().lowercase()
    if (!domain.matches(Regex("[a-z0-9-]+(\\.[a-z0-9-]+)+"))) {
        return failure("form_param_format_invalid", "Enter a valid domain name, such as example.com.")
    }
    if (Clerk.domains.any { it.name == domain }) return failure("form_identifier_exists", "This domain is already in use.")
    return ClerkResult.Success(OrganizationDomain(Clerk.newId("dmn"), id, domain).also { Clerk.domains += it })
}
