package com.dradalin.api.session

import kotlinx.serialization.Serializable

/**
 * A task attached to a session, identified by its [key].
 */
@Serializable data class SessionTask(val key: String)
