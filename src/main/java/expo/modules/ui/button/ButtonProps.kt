package expo.modules.ui.button

/** What JS sets on a button view. */
data class ButtonProps(val text: String = "", val enabled: Boolean = true)

/** Sent to JS as onButtonPressed when a button is pressed. */
data object ButtonPressedEvent
