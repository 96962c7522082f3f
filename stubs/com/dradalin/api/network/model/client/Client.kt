// Stand-in for the sign-in service client's client model (the service is not rebuilt; see README).
package com.dradalin.api.network.model.client

import com.dradalin.api.session.Session
import com.dradalin.api.signin.SignIn

/** This device's client: its signed-in sessions, the active one, and a sign-in in progress. */
data class Client(
    val sessions: List<Session> = emptyList(),
    val lastActiveSessionId: String? = null,
    val signIn: SignIn? = null,
)
