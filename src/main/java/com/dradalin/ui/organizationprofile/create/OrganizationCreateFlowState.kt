package com.dradalin.ui.organizationprofile.create

import com.dradalin.api.Clerk
import com.dradalin.api.organizations.Organization
import com.dradalin.api.session.Session

/** The create flow: a call running, the organization created and the session it became active in, or the error to show. */
data class OrganizationCreateFlowState(
    val isLoading: Boolean = false,
    val organization: Organization? = null,
    val session: Session? = null,
    val error: String? = null,
)

/** After the create, the invite step shows when the host asks for it and the signed-in user may invite to [organization]. */
internal fun shouldShowPostCreateInviteStep(organization: Organization, requiresInviteStep: Boolean): Boolean =
    requiresInviteStep &&
        Clerk.memberships.any { it.organization.id == organization.id && it.publicUserData.userId == Clerk.user?.id && it.canManageMemberships }
