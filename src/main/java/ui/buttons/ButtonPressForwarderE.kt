package ui.buttons

import expo.modules.kotlin.views.N_2
import expo.modules.kotlin.views.t_2
import expo.modules.ui.button.ButtonPressedEvent
import expo.modules.ui.button.ButtonProps

internal class ButtonPressForwarderE(
  private val Content_E: N_2<ButtonProps>,
  private val onButtonPressed: t_2<*, *>
) : (ButtonPressedEvent) -> Unit {
  /**
   * Each press event is passed on unchanged, together with UiModule.onButtonPressedE's result for
   * the stored event.
   */
  override operator fun invoke(it: ButtonPressedEvent) {
    Content_E.n(UiModule.onButtonPressedE(onButtonPressed), it)
  }
}
