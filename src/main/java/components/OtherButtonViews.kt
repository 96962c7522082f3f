/*
 * Wraps two more Material 3 buttons for JS-driven views, with the same parameters and press
 * reporting as ButtonViews.
 */
package components

import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import expo.modules.kotlin.views.FunctionalComposableScope
import expo.modules.ui.button.ButtonPressedEvent
import expo.modules.ui.button.ButtonProps

/** The text-only and the icon Material 3 buttons; each shows the props' text and enabled state. */
object OtherButtonViews {
  /**
   * No container or border is drawn; only the label text shows.
   */
  @Composable
  fun TextButtonView(scope: FunctionalComposableScope<ButtonProps>, props: ButtonProps, onPressed: (ButtonPressedEvent) -> Unit) {
    TextButton(onClick = { onPressed(ButtonPressedEvent) }, enabled = props.enabled) { Text(props.text) }
  }

  /**
   * A filled icon button whose content here is the props' text rather than an icon.
   */
  @Composable
  fun IconButtonView(scope: FunctionalComposableScope<ButtonProps>, props: ButtonProps, onPressed: (ButtonPressedEvent) -> Unit) {
    FilledIconButton(onClick = { onPressed(ButtonPressedEvent) }, enabled = props.enabled) { Text(props.text) }
  }
}
