package com.dradalin.ui.organizationprofile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dradalin.ui.organizationprofile.root.OrganizationProfileRootView
import com.dradalin.ui.theme.ClerkMaterialTheme

/**
 * Root profile view with preview organization and membership data, on a full-width themed
 * background.
 */
internal val previewLambda = @Composable {
  Box(modifier = Modifier.fillMaxWidth().background(color = ClerkMaterialTheme.colors.background)) {
    val organization = previewOrganizationProfileOrganization()
    val membership = previewOrganizationProfileMembership()
    // Every callback is a no-op, so clicks in the preview go nowhere.
    OrganizationProfileRootView(
      organization = organization,
      membership = membership,
      onManageMembersClick = {},
      onInviteMembersClick = {},
      onOrganizationProfileAction = {},
    )
  }
}
