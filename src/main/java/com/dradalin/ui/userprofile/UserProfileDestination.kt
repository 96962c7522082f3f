/*
 * Defines the profile's back stack keys. Each key is @Serializable, so the saved back stack can
 * restore it, and the data classes carry the arguments their pages need.
 */
package com.dradalin.ui.userprofile

import androidx.navigation3.runtime.NavKey
import com.dradalin.ui.userprofile.verify.Mode
import kotlinx.serialization.Serializable

/** Back stack keys for the user profile; UserProfileDetail is the root. */
@Serializable
sealed interface UserProfileDestination : NavKey {
    @Serializable data object UserProfileDetail : UserProfileDestination

    @Serializable data object UserProfileSecurity : UserProfileDestination

    @Serializable data object UserProfileUpdate : UserProfileDestination

    /**
     * The rename page reads both values from this key.
     */
    @Serializable data class RenamePasskeyView(val passkeyId: String, val passkeyName: String) : UserProfileDestination

    @Serializable data class VerifyView(val verification: Mode) : UserProfileDestination
}
