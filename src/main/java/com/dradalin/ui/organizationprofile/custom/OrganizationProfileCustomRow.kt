package com.dradalin.ui.organizationprofile.custom

import androidx.compose.runtime.Immutable

/**
 * A custom row in the Organization Profile, placed into a group of standard rows.
 *
 * @property routeKey Route key of the destination opened by the row.
 * @property title Row label.
 * @property icon Row icon.
 * @property placement Where the row is placed relative to the standard rows.
 */
@Immutable
public data class OrganizationProfileCustomRow(
  val routeKey: String,
  val title: String,
  val icon: OrganizationProfileRowIcon,
  val placement: OrganizationProfileCustomRowPlacement = OrganizationProfileCustomRowPlacement.SectionEnd(
    OrganizationProfileSection.Profile,
  ),
)
