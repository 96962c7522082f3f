package ui.buttons

import expo.modules.kotlin.views.FunctionalComposableScope
import expo.modules.kotlin.views.ConcreteViewProp
import expo.modules.ui.button.ButtonPressedEvent
import expo.modules.ui.button.ButtonProps

internal class ButtonPressForwarderE(
  private val Content_E: FunctionalComposableScope<ButtonProps>,
  private val onButtonPressed: ConcreteViewProp<*, *>
) : (ButtonPressedEvent) -> Unit {
  /**
   * Each press event is passed on unchanged, together with UiModule.onButtonPressedE's result for
   * the stored event.
   */
  override operator fun invoke(it: ButtonPressedEvent) {
    Content_E.invoke(UiModule.onButtonPressedE(onButtonPressed), it)
  }
}
