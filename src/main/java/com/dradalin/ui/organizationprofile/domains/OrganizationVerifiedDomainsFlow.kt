package com.dradalin.ui.organizationprofile.domains

import com.dradalin.api.organizations.OrganizationDomain

/** The step the verified domains page shows. */
sealed interface OrganizationVerifiedDomainsFlow {
    data object DomainsList : OrganizationVerifiedDomainsFlow

    /** Entering a new domain's name. */
    data object AddDomain : OrganizationVerifiedDomainsFlow

    /** Entering an email address at [domain], where the code goes. */
    data class AffiliationEmail(val domain: OrganizationDomain) : OrganizationVerifiedDomainsFlow

    data class VerifyCode(val domain: OrganizationDomain, val email: String) : OrganizationVerifiedDomainsFlow

    data class EnrollmentMode(val domain: OrganizationDomain) : OrganizationVerifiedDomainsFlow
}
