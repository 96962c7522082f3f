package com.dradalin.ui.organizationprofile

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * Back stack keys for the organization profile. Root is the initial entry. Sealed: every
 * destination is declared here, so an exhaustive when must list all seven.
 */
internal sealed interface OrganizationProfileDestination : NavKey {
  /**
   * Each screen is an argument-free serializable singleton, so each page key compares equal by type.
   */
  @Serializable data object Root : OrganizationProfileDestination

  @Serializable data object Members : OrganizationProfileDestination

  @Serializable data object InviteMembers : OrganizationProfileDestination

  @Serializable data object UpdateProfile : OrganizationProfileDestination

  @Serializable data object VerifiedDomains : OrganizationProfileDestination

  @Serializable data object LeaveOrganization : OrganizationProfileDestination

  @Serializable data object DeleteOrganization : OrganizationProfileDestination
}
