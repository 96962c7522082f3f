package com.dradalin.ui.organizationprofile.custom

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Immutable
import com.dradalin.ui.R

/** A row's icon: a drawable, tinted with the row's text colour. */
@Immutable
public data class OrganizationProfileRowIcon(@DrawableRes val resId: Int)

/** The groups of rows on the Organization Profile root page, in the order shown. */
public enum class OrganizationProfileSection { Profile, Danger }

/** The standard rows of the Organization Profile root page, in the order shown, each in its section. */
public enum class OrganizationProfileRow(
  internal val section: OrganizationProfileSection,
  @StringRes internal val title: Int,
  internal val icon: OrganizationProfileRowIcon,
) {
  Members(OrganizationProfileSection.Profile, R.string.members, OrganizationProfileRowIcon(R.drawable.ic_users)),
  VerifiedDomains(OrganizationProfileSection.Profile, R.string.verified_domains, OrganizationProfileRowIcon(R.drawable.ic_check)),
  UpdateProfile(OrganizationProfileSection.Profile, R.string.update_profile, OrganizationProfileRowIcon(R.drawable.ic_edit)),
  LeaveOrganization(OrganizationProfileSection.Danger, R.string.leave_organization, OrganizationProfileRowIcon(R.drawable.ic_sign)),
  DeleteOrganization(OrganizationProfileSection.Danger, R.string.delete_organization, OrganizationProfileRowIcon(R.drawable.ic_cross)),
}
