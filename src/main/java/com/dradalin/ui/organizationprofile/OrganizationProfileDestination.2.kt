package com.dradalin.ui.organizationprofile

import androidx.navigation3.runtime.NavKey

/**
 * Back stack keys for the organization profile. Root is the initial entry, and being data objects,
 * each page key compares equal by type.
 */
sealed interface OrganizationProfileDestination : NavKey {
    data object Root : OrganizationProfileDestination

    data object Members : OrganizationProfileDestination

    data object InviteMembers : OrganizationProfileDestination

    data object VerifiedDomains : OrganizationProfileDestination

    data object UpdateProfile : OrganizationProfileDestination

    data object LeaveOrganization : OrganizationProfileDestination

    data object DeleteOrganization : OrganizationProfileDestination
}
