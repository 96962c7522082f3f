package com.dradalin.ui.core.scaffold

import androidx.compose.material3.SheetState
import com.dradalin.api.Clerk
import com.dradalin.api.log.ClerkLog
import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.network.serialization.errorMessage

/** Ends the session at the service, then closes the account sheet; a failure is logged. */
internal suspend fun signOutSession(sessionId: String, sheetState: SheetState, onDismiss: () -> Unit) {
    when (val result = Clerk.signOut(sessionId)) {
        is ClerkResult.Success -> {
            sheetState.hide()
            onDismiss()
        }
        is ClerkResult.Failure -> ClerkLog.e("Sign out failed: ${result.errorMessage}")
    }
}
