/*
 * Checks that SessionTask serializes to a single key field and decodes back to an equal value.
 */
package com.dradalin.api.session

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test

class SessionTaskTest {
    @Test
    fun roundTripsThroughJson() {
        val json = Json.encodeToString(SessionTask("reset-password"))
        assertEquals("""{"key":"reset-password"}""", json)
        assertEquals(SessionTask("reset-password"), Json.decodeFromString<SessionTask>(json))
    }
}
