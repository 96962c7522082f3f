/*
 * Edits the organization's name, slug and logo in the shared profile form. Submitting sets a
 * loading flag and launches `updateOrganizationProfile`. On success the page goes back; on failure
 * loading is cleared and the error message is shown in a snackbar. `updateOrganizationProfile`
 * chains the service calls: first name and slug, then either deletes the logo or uploads a new
 * file.
 */
package com.dradalin.ui.organizationprofile.update

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dradalin.api.Clerk
import com.dradalin.api.network.serialization.ClerkErrorResponse
import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.network.serialization.errorMessage
import com.dradalin.api.organizations.Organization
import com.dradalin.api.organizations.deleteLogo
import com.dradalin.api.organizations.organizationSlugIsEnabled
import com.dradalin.api.organizations.setLogo
import com.dradalin.api.organizations.update
import com.dradalin.ui.R
import com.dradalin.ui.core.dimens.dp24
import com.dradalin.ui.organizationprofile.OrganizationProfilePage
import com.dradalin.ui.organizationprofile.form.OrganizationProfileFormSubmit
import com.dradalin.ui.organizationprofile.form.OrganizationProfileFormView
import kotlinx.coroutines.launch

/**
 * The organization's name, slug (when the instance enables slugs) and logo in the profile form;
 * saving updates the organization through the service and goes back, a failure shows its message.
 */
@Composable
internal fun OrganizationProfileUpdateProfileView(organization: Organization, onBack: () -> Unit) {
  // The scope belongs to the composition, so a save still in flight is cancelled if the page
  // leaves composition.
  val scope = rememberCoroutineScope()
  val snackbarHostState = remember { SnackbarHostState() }
  // Stays true after a success, because the page goes back then.
  var isLoading by remember { mutableStateOf(false) }
  OrganizationProfilePage(stringResource(R.string.update_profile), onBack, snackbarHostState) {
    OrganizationProfileFormView(
      name = organization.name,
      slug = organization.slug,
      isSlugEnabled = Clerk.organizationSlugIsEnabled,
      submitText = stringResource(R.string.save),
      isLoading = isLoading,
      onSubmit = { submit ->
        isLoading = true
        scope.launch {
          // The form's submit value carries the name, slug and logo choice.
          when (val result = updateOrganizationProfile(organization, submit)) {
            is ClerkResult.Success -> onBack()
            is ClerkResult.Failure -> {
              // Loading is cleared before `showSnackbar`, which suspends until the snackbar is
              // dismissed, so the form can be used again at once.
              isLoading = false
              snackbarHostState.showSnackbar(result.errorMessage)
            }
          }
        }
      },
      modifier = Modifier.verticalScroll(rememberScrollState()).padding(dp24),
      logoUrl = organization.imageUrl,
      canRemoveLogo = organization.imageUrl != null,
      showLogoSection = true,
      useAvatarLogoSection = true,
    )
  }
}

/** Name and slug first, then the logo: removed, or the form's file uploaded. */
internal suspend fun updateOrganizationProfile(
  organization: Organization,
  submit: OrganizationProfileFormSubmit,
): ClerkResult<Organization, ClerkErrorResponse> {
  // The name and slug are saved before the logo step.
  val updated = organization.update(submit.name, submit.slug)
  // If this step fails, its failure is returned and the logo is not touched.
  if (updated !is ClerkResult.Success) return updated
  return when {
    // Removing takes priority when both `removeLogo` and a file are set. The logo call's result is
    // what gets returned, so a logo failure shows even though the name and slug were already
    // saved.
    submit.removeLogo -> updated.value.deleteLogo()
    submit.logoFile != null -> updated.value.setLogo(submit.logoFile)
    else -> updated
  }
}
