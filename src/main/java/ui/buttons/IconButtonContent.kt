package ui.buttons

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import components.OtherButtonViews
import expo.modules.kotlin.views.ConcreteViewProp
import expo.modules.kotlin.views.FunctionalComposableScope
import expo.modules.ui.button.ButtonProps

class IconButtonContent(private val onButtonPressed: ConcreteViewProp<*, *>) : (@Composable (FunctionalComposableScope<ButtonProps>, ButtonProps) -> Unit)  {
  @Composable
  override operator fun invoke(scope: FunctionalComposableScope<ButtonProps>, props: ButtonProps) {
    // Keyed on both the scope and the event, so the forwarder is rebuilt only when either
    // changes, not on every recomposition.
    val onPressed = remember(scope, onButtonPressed) { IconButtonPressForwarder(scope, onButtonPressed) }
    OtherButtonViews.IconButtonView(scope, props, onPressed)
  }
}
