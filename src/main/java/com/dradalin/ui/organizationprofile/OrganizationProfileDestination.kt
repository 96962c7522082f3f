package com.dradalin.ui.organizationprofile

import W3.q_2
import kotlinx.serialization.Serializable

/**
 * Sealed: every destination is declared here, so an exhaustive when must list all seven.
 */
internal sealed interface OrganizationProfileDestination : q_2 {
  /**
   * Each screen is an argument-free serializable singleton.
   */
  @Serializable data object Root : OrganizationProfileDestination

  @Serializable data object Members : OrganizationProfileDestination

  @Serializable data object InviteMembers : OrganizationProfileDestination

  @Serializable data object UpdateProfile : OrganizationProfileDestination

  @Serializable data object VerifiedDomains : OrganizationProfileDestination

  @Serializable data object LeaveOrganization : OrganizationProfileDestination

  @Serializable data object DeleteOrganization : OrganizationProfileDestination
}
