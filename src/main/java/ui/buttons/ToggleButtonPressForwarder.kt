package ui.buttons

import expo.modules.kotlin.views.ConcreteViewProp
import expo.modules.kotlin.views.FunctionalComposableScope
import expo.modules.ui.button.ButtonPressedEvent
import expo.modules.ui.button.ButtonProps

internal class ToggleButtonPressForwarder(
  private val scope: FunctionalComposableScope<ButtonProps>,
  private val onButtonPressed: ConcreteViewProp<*, *>
) : (ButtonPressedEvent) -> Unit {
  /**
   * Each press event is passed on unchanged as the stored onButtonPressed event.
   */
  override operator fun invoke(it: ButtonPressedEvent) {
    scope.invoke(onButtonPressed, it)
  }
}
