/*
 * Deletes a domain through the API, then either drops it from the view model's state and returns
 * to the domains list, or passes the failure's error message to mutationFailed.
 */
package com.dradalin.ui.organizationprofile.domains

import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.network.serialization.errorMessage
import com.dradalin.api.organizations.OrganizationDomain
import com.dradalin.api.organizations.delete

suspend fun deleteDomainAction(
    domain: OrganizationDomain,
    viewModel: OrganizationVerifiedDomainsViewModel,
) {
    // On success the count is clamped, so a count already at 0 stays 0 instead of going to -1.
    when (val result = domain.delete()) {
        is ClerkResult.Success -> viewModel.state.value =
            viewModel.state.value.copy(
                flow = OrganizationVerifiedDomainsFlow.DomainsList,
                domains = viewModel.state.value.domains.filterNot { it.id == domain.id },
                count = (viewModel.state.value.count - 1).coerceAtLeast(0),
                errorMessage = null,
            )
        is ClerkResult.Failure -> viewModel.mutationFailed(result.errorMessage)
    }
}
