package ui.buttons

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import components.OtherButtonViews
import expo.modules.kotlin.views.N_2
import expo.modules.kotlin.views.t_2
import expo.modules.ui.button.ButtonProps

class ButtonContentE(private val onButtonPressed: t_2<*, *>) : (@Composable (N_2<ButtonProps>, ButtonProps) -> Unit)  {
  @Composable
  override operator fun invoke(Content_E: N_2<ButtonProps>, Props_E: ButtonProps) {
    // Keyed on both the content and the event, so the forwarder is rebuilt only when either
    // changes, not on every recomposition.
    val onPressed = remember(Content_E, onButtonPressed) { ButtonPressForwarderE(Content_E, onButtonPressed) }
    OtherButtonViews.ButtonViewE(Content_E, Props_E, onPressed)
  }
}
