/*
 * Submits an entered code to verify a domain. On success it upserts the returned domain, clears
 * the error and entered code, and returns to the domains list. On failure it passes the error
 * message to mutationFailed.
 */
package com.dradalin.ui.organizationprofile.domains

import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.network.serialization.errorMessage
import com.dradalin.api.organizations.OrganizationDomain
import com.dradalin.api.organizations.verifyCode

suspend fun verifyDomainCode(
    domain: OrganizationDomain,
    code: String,
    viewModel: OrganizationVerifiedDomainsViewModel,
) {
    when (val result = domain.verifyCode(code)) {
        is ClerkResult.Success -> {
            viewModel.upsertDomain(result.value)
            // The state is read again after the upsert, not captured before it.
            viewModel.state.value =
                viewModel.state.value.copy(
                    flow = OrganizationVerifiedDomainsFlow.DomainsList,
                    errorMessage = null,
                    code = "",
                )
        }
        is ClerkResult.Failure -> viewModel.mutationFailed(result.errorMessage)
    }
}
