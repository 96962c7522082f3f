/*
 * Saves the enrollment mode held in the passed state to the domain, then upserts the returned
 * domain and returns to the domains list, or reports the failure through mutationFailed.
 */
package com.dradalin.ui.organizationprofile.domains

import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.network.serialization.errorMessage
import com.dradalin.api.organizations.OrganizationDomain
import com.dradalin.api.organizations.updateEnrollmentMode

suspend fun updateEnrollmentMode(
    domain: OrganizationDomain,
    state: OrganizationVerifiedDomainsState,
    viewModel: OrganizationVerifiedDomainsViewModel,
) {
    // The mode is read from the state argument, a snapshot that can differ from
    // viewModel.state.value.
    when (val result = domain.updateEnrollmentMode(state.enrollmentMode)) {
        is ClerkResult.Success -> {
            viewModel.upsertDomain(result.value)
            viewModel.state.value = viewModel.state.value.copy(
                flow = OrganizationVerifiedDomainsFlow.DomainsList,
                errorMessage = null,
            )
        }
        is ClerkResult.Failure -> viewModel.mutationFailed(result.errorMessage)
    }
}
