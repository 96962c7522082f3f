package ui.buttons

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import components.ButtonViews
import expo.modules.kotlin.views.FunctionalComposableScope
import expo.modules.kotlin.views.ConcreteViewProp
import expo.modules.ui.button.ButtonProps

class ButtonContentD(private val onButtonPressed: ConcreteViewProp<*, *>) : (@Composable (FunctionalComposableScope<ButtonProps>, ButtonProps) -> Unit)  {
  @Composable
  override operator fun invoke(Content_D: FunctionalComposableScope<ButtonProps>, Props_D: ButtonProps) {
    // Keyed on both the content and the event, so the forwarder is rebuilt only when either
    // changes, not on every recomposition.
    val onPressed = remember(Content_D, onButtonPressed) { ButtonPressForwarderD(Content_D, onButtonPressed) }
    ButtonViews.ButtonViewD(Content_D, Props_D, onPressed)
  }
}
