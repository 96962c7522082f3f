package ui.buttons

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import components.OtherButtonViews
import expo.modules.kotlin.views.FunctionalComposableScope
import expo.modules.kotlin.views.ConcreteViewProp
import expo.modules.ui.button.ButtonProps

class ButtonContentE(private val onButtonPressed: ConcreteViewProp<*, *>) : (@Composable (FunctionalComposableScope<ButtonProps>, ButtonProps) -> Unit)  {
  @Composable
  override operator fun invoke(Content_E: FunctionalComposableScope<ButtonProps>, Props_E: ButtonProps) {
    // Keyed on both the content and the event, so the forwarder is rebuilt only when either
    // changes, not on every recomposition.
    val onPressed = remember(Content_E, onButtonPressed) { ButtonPressForwarderE(Content_E, onButtonPressed) }
    OtherButtonViews.ButtonViewE(Content_E, Props_E, onPressed)
  }
}
