package ui.buttons

import expo.modules.kotlin.views.FunctionalComposableScope
import expo.modules.kotlin.views.ConcreteViewProp
import expo.modules.ui.button.ButtonPressedEvent
import expo.modules.ui.button.ButtonProps

internal class ButtonPressForwarderA(
  private val Content_A: FunctionalComposableScope<ButtonProps>,
  private val onButtonPressed: ConcreteViewProp<*, *>
) : (ButtonPressedEvent) -> Unit {
  /**
   * Each press event is passed on unchanged, together with UiModule.onButtonPressedA's result for
   * the stored event.
   */
  override operator fun invoke(it: ButtonPressedEvent) {
    Content_A.invoke(UiModule.onButtonPressedA(onButtonPressed), it)
  }
}
