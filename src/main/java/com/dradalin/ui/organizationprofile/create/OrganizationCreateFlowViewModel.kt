/*
 * Holds the create flow's state for the Compose screen. create marks it loading and launches
 * createOrganizationJob with the inputs and this view model. The public suspend helpers upload a
 * logo and make an organization active; setActiveOrganization runs its update on the main
 * dispatcher. clearCompletedCreate and clearError reset all or part of the state.
 */
package com.dradalin.ui.organizationprofile.create

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dradalin.api.Clerk
import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.organizations.Organization
import com.dradalin.api.organizations.setLogo
import com.dradalin.api.setActive
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.solmerel.flow.FailureMessageUpdate
import org.solmerel.flow.OrganizationSessionUpdate
import org.solmerel.flow.createOrganizationJob

/** Creates an organization through the service, uploads its logo and makes it the active session's organization, writing [state]. */
class OrganizationCreateFlowViewModel : ViewModel() {
    /**
     * Public and mutable, so any code holding the view model can write it as well as collect it.
     */
    val state = MutableStateFlow(OrganizationCreateFlowState())

    fun create(name: String, slug: String, logoFile: File?) {
        // Any previous error is cleared before the launch, so an old message does not linger while
        // the new attempt runs.
        state.update { it.copy(isLoading = true, error = null) }
        viewModelScope.launch { createOrganizationJob(name, slug, this@OrganizationCreateFlowViewModel, logoFile, Clerk.session?.id.orEmpty()) }
    }

    /** The organization with [logoFile] as its logo; without a file, or when the upload fails, the organization as created. */
    suspend fun uploadLogoIfNeeded(organization: Organization, logoFile: File?): Organization =
        (logoFile?.let { organization.setLogo(it) } as? ClerkResult.Success)?.value ?: organization

    /**
     * Success and failure each become an update built with this view model.
     * withContext(Dispatchers.Main, update) runs it as the block on the main thread.
     */
    suspend fun setActiveOrganization(sessionId: String, organization: Organization) {
        val update = when (val result = Clerk.setActive(sessionId, organization.id)) {
            is ClerkResult.Success -> OrganizationSessionUpdate(this, organization, result.value)
            is ClerkResult.Failure -> FailureMessageUpdate(this, result)
        }
        withContext(Dispatchers.Main, update)
    }

    fun clearCompletedCreate() {
        state.value = OrganizationCreateFlowState()
    }

    fun clearError() {
        state.update { it.copy(error = null) }
    }
}
