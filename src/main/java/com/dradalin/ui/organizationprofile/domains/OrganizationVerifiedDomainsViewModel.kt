/*
 * Keeps one organization's verified-domain page in a single MutableStateFlow that the page
 * observes. load fills the domain list and count. Each action reads its inputs from the current
 * state, runs its service call in viewModelScope, and writes the outcome back through update.
 * Every failure lands in errorMessage through mutationFailed, and navigate clears that message
 * whenever it switches the shown flow.
 */
package com.dradalin.ui.organizationprofile.domains

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.network.serialization.errorMessage
import com.dradalin.api.organizations.Organization
import com.dradalin.api.organizations.OrganizationDomain
import com.dradalin.api.organizations.createDomain
import com.dradalin.api.organizations.getDomains
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Loads the organization's domains and runs the page's service calls, each writing [state]. */
class OrganizationVerifiedDomainsViewModel(private val organization: Organization) : ViewModel() {
    /**
     * It is exposed as a public MutableStateFlow, so it can be written from outside as well as
     * through the methods below.
     */
    val state = MutableStateFlow(OrganizationVerifiedDomainsState())

    /**
     * load suspends in the caller's coroutine, not in viewModelScope. On success, count is set to
     * the size of the returned list, so count then matches what is loaded.
     */
    suspend fun load() {
        when (val result = organization.getDomains()) {
            is ClerkResult.Success -> state.update { it.copy(domains = result.value, count = result.value.size) }
            is ClerkResult.Failure -> mutationFailed(result.errorMessage)
        }
    }

    /** Replaces the domain with the same id, or adds it and counts it. */
    fun upsertDomain(domain: OrganizationDomain) {
        // update reruns this lambda if another writer changed state in the meantime, so the lookup
        // always sees the latest list. Example: with ids [a, b] and count 2, an unseen c gives [a,
        // b, c] and a count of 3. A changed b replaces the old b in place, and the count stays 2.
        state.update { current ->
            val index = current.domains.indexOfFirst { it.id == domain.id }
            if (index < 0) current.copy(domains = current.domains + domain, count = current.count + 1)
            else current.copy(domains = current.domains.toMutableList().also { it[index] = domain })
        }
    }

    /**
     * This sets only the message; the current flow and the loaded data are left as they are.
     */
    fun mutationFailed(message: String) {
        state.update { it.copy(errorMessage = message) }
    }

    /** Shows [flow]; the enrollment mode step starts from the domain's mode. */
    fun navigate(flow: OrganizationVerifiedDomainsFlow) {
        // Each navigation clears errorMessage. A flow other than EnrollmentMode keeps the current
        // enrollmentMode.
        state.update {
            it.copy(
                flow = flow,
                errorMessage = null,
                enrollmentMode = (flow as? OrganizationVerifiedDomainsFlow.EnrollmentMode)?.domain?.enrollmentMode ?: it.enrollmentMode,
            )
        }
    }

    /**
     * domainName is read when the coroutine starts. On success, the domain is added to the list
     * before the flow changes, so the next step already finds it there, and the name field is
     * emptied for the next entry.
     */
    fun addDomain() = launch {
        when (val result = organization.createDomain(state.value.domainName)) {
            is ClerkResult.Success -> {
                upsertDomain(result.value)
                state.update { it.copy(domainName = "") }
                navigate(OrganizationVerifiedDomainsFlow.AffiliationEmail(result.value))
            }
            is ClerkResult.Failure -> mutationFailed(result.errorMessage)
        }
    }

    /** Sends a code to [email]; a resend keeps the code entry shown. */
    fun sendCode(domain: OrganizationDomain, email: String, resend: Boolean = false) = launch { sendDomainCode(domain, email, this, showCodeEntry = !resend) }

    /**
     * launch's lambda has no receiver, so this here and in the next two lines is the view model
     * itself. The code or the whole state is read when the coroutine runs, not when the call is
     * made.
     */
    fun verifyCode(domain: OrganizationDomain) = launch { verifyDomainCode(domain, state.value.code, this) }

    fun saveEnrollmentMode(domain: OrganizationDomain) = launch { updateEnrollmentMode(domain, state.value, this) }

    fun delete(domain: OrganizationDomain) = launch { deleteDomainAction(domain, this) }

    /**
     * Returns the Job; the work is cancelled when viewModelScope ends with the view model.
     */
    private fun launch(call: suspend () -> Unit) = viewModelScope.launch { call() }
}
