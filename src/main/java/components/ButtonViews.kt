/*
 * Wraps four Material 3 button styles for JS-driven views. Each reads the text and enabled flag
 * from ButtonProps and reports a press by passing the ButtonPressedEvent object to onPressed.
 */
package components

import androidx.compose.material3.Button
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import expo.modules.kotlin.views.FunctionalComposableScope
import expo.modules.ui.button.ButtonPressedEvent
import expo.modules.ui.button.ButtonProps

/** The Material 3 buttons with a container: each shows the props' text and enabled state. */
object ButtonViews {
  /**
   * The standard filled button; while props.enabled is false, Material ignores presses, so
   * onPressed is not called.
   */
  @Composable
  fun FilledButtonView(scope: FunctionalComposableScope<ButtonProps>, props: ButtonProps, onPressed: (ButtonPressedEvent) -> Unit) {
    Button(onClick = { onPressed(ButtonPressedEvent) }, enabled = props.enabled) { Text(props.text) }
  }

  /**
   * Filled with the tonal secondary container colour, between filled and outlined in emphasis.
   */
  @Composable
  fun FilledTonalButtonView(scope: FunctionalComposableScope<ButtonProps>, props: ButtonProps, onPressed: (ButtonPressedEvent) -> Unit) {
    FilledTonalButton(onClick = { onPressed(ButtonPressedEvent) }, enabled = props.enabled) { Text(props.text) }
  }

  /**
   * Drawn with a shadow that lifts it above the surface behind it.
   */
  @Composable
  fun ElevatedButtonView(scope: FunctionalComposableScope<ButtonProps>, props: ButtonProps, onPressed: (ButtonPressedEvent) -> Unit) {
    ElevatedButton(onClick = { onPressed(ButtonPressedEvent) }, enabled = props.enabled) { Text(props.text) }
  }

  /**
   * Only an outline marks the container; the inside stays transparent.
   */
  @Composable
  fun OutlinedButtonView(scope: FunctionalComposableScope<ButtonProps>, props: ButtonProps, onPressed: (ButtonPressedEvent) -> Unit) {
    OutlinedButton(onClick = { onPressed(ButtonPressedEvent) }, enabled = props.enabled) { Text(props.text) }
  }
}
