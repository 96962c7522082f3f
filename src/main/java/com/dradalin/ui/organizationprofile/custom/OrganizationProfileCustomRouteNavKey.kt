package com.dradalin.ui.organizationprofile.custom

import W3.q_2
import kotlinx.serialization.Serializable

/**
 * Serializable navigation key used to host a custom destination inside the Organization Profile
 * navigation graph.
 */
@Serializable
public data class OrganizationProfileCustomRouteNavKey(
  val routeKey: String,
) : q_2
