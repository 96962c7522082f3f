package com.dradalin.ui.organizationprofile.custom

import androidx.compose.runtime.Immutable

/** Where to place a custom row relative to the Organization Profile's standard rows. */
@Immutable
public sealed interface OrganizationProfileCustomRowPlacement {
  /** Add the row at the start of a built-in section. */
  public data class SectionStart(val section: OrganizationProfileSection) :
    OrganizationProfileCustomRowPlacement

  /** Add the row at the end of a built-in section. */
  public data class SectionEnd(val section: OrganizationProfileSection) :
    OrganizationProfileCustomRowPlacement

  /** Insert the row immediately before an existing standard row. */
  public data class Before(val row: OrganizationProfileRow) : OrganizationProfileCustomRowPlacement

  /** Insert the row immediately after an existing standard row. */
  public data class After(val row: OrganizationProfileRow) : OrganizationProfileCustomRowPlacement
}
