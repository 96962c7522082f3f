package ui.buttons

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import components.ButtonViews
import expo.modules.kotlin.views.FunctionalComposableScope
import expo.modules.kotlin.views.ConcreteViewProp
import expo.modules.ui.button.ButtonProps

class ButtonContentA(private val onButtonPressed: ConcreteViewProp<*, *>) : (@Composable (FunctionalComposableScope<ButtonProps>, ButtonProps) -> Unit)  {
  @Composable
  override operator fun invoke(Content_A: FunctionalComposableScope<ButtonProps>, Props_A: ButtonProps) {
    // Keyed on both the content and the event, so the forwarder is rebuilt only when either
    // changes, not on every recomposition.
    val onPressed = remember(Content_A, onButtonPressed) { ButtonPressForwarderA(Content_A, onButtonPressed) }
    ButtonViews.ButtonViewA(Content_A, Props_A, onPressed)
  }
}
