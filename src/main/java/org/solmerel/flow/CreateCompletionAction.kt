/*
 * Runs when creating an organization has finished: it reads the new organization from the flow
 * state and tells the view model the completed create is cleared. It then takes one of two paths.
 * If shouldShowPostCreateInviteStep approves the invite step, the organization goes onward;
 * otherwise onSkipInvite is called.
 */
package org.solmerel.flow

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.dradalin.api.organizations.Organization
import com.dradalin.ui.organizationprofile.create.OrganizationCreateFlowState
import com.dradalin.ui.organizationprofile.create.OrganizationCreateFlowViewModel
import com.dradalin.ui.organizationprofile.create.shouldShowPostCreateInviteStep
import kotlinx.coroutines.CoroutineScope

internal class CreateCompletionAction(
  private val viewModel: OrganizationCreateFlowViewModel,
  private val requiresInviteStep: Boolean,
  private val onCreated: ((Organization) -> Unit)?,
  private val onSkipInvite: () -> Unit,
  private val flowState: State<OrganizationCreateFlowState>,
  private val createdOrganization: MutableState<Organization?>,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val createdOrganizationValue = flowState.value.organization
    // While the state holds no organization, it returns early: the view model is left as it is and
    // no callback runs.
    if (createdOrganizationValue == null) return
    // Runs before the branch, so it happens whether the invite step is shown or skipped.
    viewModel.clearCompletedCreate()
    if (shouldShowPostCreateInviteStep(createdOrganizationValue, requiresInviteStep)) {
      // onCreated returns Unit, which is non-null, so the run block is skipped whenever onCreated
      // is given. The organization is stored in createdOrganization only when onCreated is null.
      onCreated?.invoke(createdOrganizationValue) ?: run { createdOrganization.value = createdOrganizationValue }
    } else {
      onSkipInvite()
    }
  }
}
