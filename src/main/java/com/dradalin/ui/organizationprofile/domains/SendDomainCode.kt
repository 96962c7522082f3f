/*
 * Sends an email code for a domain to the given address and upserts the returned domain into the
 * view model. It then either opens code entry or keeps the current flow, and failures go to
 * mutationFailed.
 */
package com.dradalin.ui.organizationprofile.domains

import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.network.serialization.errorMessage
import com.dradalin.api.organizations.OrganizationDomain
import com.dradalin.api.organizations.sendEmailCode

suspend fun sendDomainCode(
    domain: OrganizationDomain,
    email: String,
    viewModel: OrganizationVerifiedDomainsViewModel,
    showCodeEntry: Boolean,
) {
    when (val result = domain.sendEmailCode(email)) {
        is ClerkResult.Success -> {
            viewModel.upsertDomain(result.value)
            viewModel.state.value =
                viewModel.state.value.copy(
                    flow =
                    if (showCodeEntry) {
                        // VerifyCode takes the domain returned by the call, not the argument,
                        // together with the email the code was sent to.
                        OrganizationVerifiedDomainsFlow.VerifyCode(result.value, email)
                    } else {
                        viewModel.state.value.flow
                    },
                    errorMessage = null,
                    code = "",
                )
        }
        is ClerkResult.Failure -> viewModel.mutationFailed(result.errorMessage)
    }
}
