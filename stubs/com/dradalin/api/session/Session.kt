// Stand-in for the sign-in service client's session model (the service is not rebuilt; see README).
package com.dradalin.api.session

import com.dradalin.api.user.PublicUserData
import com.dradalin.api.user.User

/** A signed-in session of [user]; [lastActiveOrganizationId] is its active organization. */
data class Session(
    val id: String,
    val user: User?,
    val lastActiveAt: Long = 0,
    val publicUserData: PublicUserData? = null,
    val lastActiveOrganizationId: String? = null,
)
