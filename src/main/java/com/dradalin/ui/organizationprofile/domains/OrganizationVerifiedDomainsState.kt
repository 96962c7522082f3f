package com.dradalin.ui.organizationprofile.domains

import com.dradalin.api.organizations.OrganizationDomain

/** The verified domains page: its step, the organization's domains and what has been typed or picked. */
data class OrganizationVerifiedDomainsState(
    val flow: OrganizationVerifiedDomainsFlow = OrganizationVerifiedDomainsFlow.DomainsList,
    val domains: List<OrganizationDomain> = emptyList(),
    val count: Int = 0,
    val errorMessage: String? = null,
    val domainName: String = "",
    val email: String = "",
    val code: String = "",
    val enrollmentMode: String = "manual_invitation",
)
