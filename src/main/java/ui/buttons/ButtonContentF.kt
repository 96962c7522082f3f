package ui.buttons

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import components.OtherButtonViews
import expo.modules.kotlin.views.N_2
import expo.modules.kotlin.views.t_2
import expo.modules.ui.button.ButtonProps

class ButtonContentF(private val onButtonPressed: t_2<*, *>) : (@Composable (N_2<ButtonProps>, ButtonProps) -> Unit)  {
  @Composable
  override operator fun invoke(Content_F: N_2<ButtonProps>, Props_F: ButtonProps) {
    // Keyed on both the content and the event, so the forwarder is rebuilt only when either
    // changes, not on every recomposition.
    val onPressed = remember(Content_F, onButtonPressed) { ButtonPressForwarderF(Content_F, onButtonPressed) }
    OtherButtonViews.ButtonViewF(Content_F, Props_F, onPressed)
  }
}
