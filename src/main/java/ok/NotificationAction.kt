/*
 * Holds a notification button's title, optional icon string and intent action.
 */
package ok

data class NotificationAction(
    val title: String,
    val icon: String?,
    val intentAction: String
)
