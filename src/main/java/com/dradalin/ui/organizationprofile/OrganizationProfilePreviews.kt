/*
 * Builds sample data and a composable preview of the organization profile root screen. The lambda
 * wraps the root view in a full-width box painted with the theme background, then feeds it the
 * organization and membership built by the two factory functions below.
 */
package com.dradalin.ui.organizationprofile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dradalin.api.organizations.Organization
import com.dradalin.api.organizations.OrganizationMembership
import com.dradalin.api.user.PublicUserData
import com.dradalin.ui.organizationprofile.root.OrganizationProfileRootView
import com.dradalin.ui.theme.ClerkMaterialTheme

/**
 * Each time it runs, it builds fresh sample objects, because both factories construct new objects
 * on every call.
 */
internal val previewLambda = @Composable {
  Box(modifier = Modifier.fillMaxWidth().background(color = ClerkMaterialTheme.colors.background)) {
    val organization = previewOrganizationProfileOrganization()
    // The membership builds its organization by calling the organization factory again, so that
    // organization is a separate object from the one on the line above.
    val membership = previewOrganizationProfileMembership()
    // All callbacks are empty, so taps in the preview change nothing.
    OrganizationProfileRootView(
      organization = organization,
      membership = membership,
      onDismiss = {},
      onUpdateProfileClick = {},
      onOrganizationProfileAction = {},
    )
  }
}

/** A sample organization for previews. */
internal fun previewOrganizationProfileOrganization(): Organization = Organization("org_preview", "Acme Inc", "acme-inc")

/** A sample admin membership in the preview organization. */
internal fun previewOrganizationProfileMembership(): OrganizationMembership =
  OrganizationMembership(
    "orgmem_preview",
    previewOrganizationProfileOrganization(),
    "org:admin",
    PublicUserData("user_preview", "jane@example.com"),
  )
