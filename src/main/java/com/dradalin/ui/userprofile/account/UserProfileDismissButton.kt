/*
 * Builds the optional trailing close button for user profile screens.
 * userProfileDismissTrailingContent asks shouldShowUserProfileCloseButton whether to show it, then
 * wraps UserProfileCloseButton in a composable lambda or returns null.
 */
package com.dradalin.ui.userprofile.account

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
internal fun UserProfileCloseButton(onDismiss: () -> Unit) {
    IconButton(
        onClick = onDismiss,
        content = { Icon(imageVector = Icons.Default.Close, contentDescription = null) },
    )
}

/**
 * Returns the flag unchanged; the trailing content decision is routed through here.
 */
internal fun shouldShowUserProfileCloseButton(isDismissible: Boolean): Boolean {
    return isDismissible
}

internal fun userProfileDismissTrailingContent(
    isDismissible: Boolean,
    onDismiss: () -> Unit,
): (@Composable () -> Unit)? {
    // With isDismissible false the result is null rather than an empty lambda, so the caller gets
    // no trailing content at all.
    return if (shouldShowUserProfileCloseButton(isDismissible = isDismissible)) {
        { UserProfileCloseButton(onDismiss = onDismiss) }
    } else {
        null
    }
}
