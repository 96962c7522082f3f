package com.dradalin.ui.organizationprofile.create

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dradalin.api.Clerk
import com.dradalin.api.organizations.Organization
import com.dradalin.api.organizations.organizationSlugIsEnabled
import com.dradalin.ui.R
import com.dradalin.ui.core.dimens.dp24
import com.dradalin.ui.organizationprofile.OrganizationProfilePage
import com.dradalin.ui.organizationprofile.form.OrganizationProfileFormView
import com.dradalin.ui.organizationprofile.invite.OrganizationInviteMembersView
import com.dradalin.ui.sessiontask.organization.createOrganizationSlug
import org.solmerel.flow.CreateCompletionAction
import org.solmerel.flow.errorSnackbarAction

/**
 * A new organization's name, slug (following the name; made from it when the instance has slugs off) and
 * logo in the profile form; creating it makes it the active one, then the invite step follows when it
 * applies ([onCreated], else this screen's own invite page, which ends in [onSkipInvite]), else
 * [onSkipInvite]. A failure shows its message.
 */
@Composable
fun OrganizationCreateView(
    onBack: () -> Unit,
    onSkipInvite: () -> Unit,
    requiresInviteStep: Boolean = true,
    onCreated: ((Organization) -> Unit)? = null,
) {
    val viewModel: OrganizationCreateFlowViewModel = viewModel()
    val flowState = viewModel.state.collectAsState()
    val createdOrganization = remember { mutableStateOf<Organization?>(null) }
    val snackbarHostState = remember { SnackbarHostState() }
    LaunchedEffect(flowState.value.organization, CreateCompletionAction(viewModel, requiresInviteStep, onCreated, onSkipInvite, flowState, createdOrganization))
    LaunchedEffect(flowState.value.error) { errorSnackbarAction(flowState, snackbarHostState, viewModel) }
    val created = createdOrganization.value
    if (created != null) return OrganizationInviteMembersView(created, onSkipInvite)
    OrganizationProfilePage(stringResource(R.string.create_organization), onBack, snackbarHostState) {
        OrganizationProfileFormView(
            name = "",
            slug = null,
            isSlugEnabled = Clerk.organizationSlugIsEnabled,
            submitText = stringResource(R.string.create_organization),
            isLoading = flowState.value.isLoading,
            onSubmit = { viewModel.create(it.name, it.slug ?: createOrganizationSlug(it.name), it.logoFile) },
            modifier = Modifier.verticalScroll(rememberScrollState()).padding(dp24),
            showLogoSection = true,
        )
    }
}
