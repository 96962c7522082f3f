package ui.buttons

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import components.OtherButtonViews
import expo.modules.kotlin.views.FunctionalComposableScope
import expo.modules.kotlin.views.ConcreteViewProp
import expo.modules.ui.button.ButtonProps

class ButtonContentF(private val onButtonPressed: ConcreteViewProp<*, *>) : (@Composable (FunctionalComposableScope<ButtonProps>, ButtonProps) -> Unit)  {
  @Composable
  override operator fun invoke(Content_F: FunctionalComposableScope<ButtonProps>, Props_F: ButtonProps) {
    // Keyed on both the content and the event, so the forwarder is rebuilt only when either
    // changes, not on every recomposition.
    val onPressed = remember(Content_F, onButtonPressed) { ButtonPressForwarderF(Content_F, onButtonPressed) }
    OtherButtonViews.ButtonViewF(Content_F, Props_F, onPressed)
  }
}
