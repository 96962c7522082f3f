package com.dradalin.ui.organizationprofile.custom

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * Serializable navigation key used to host a custom destination inside the Organization Profile
 * navigation graph.
 */
@Serializable
public data class OrganizationProfileCustomRouteNavKey(
  val routeKey: String,
) : NavKey
