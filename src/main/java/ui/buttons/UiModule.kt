package ui.buttons

import android.view.View
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.Text
import androidx.compose.material3.ToggleButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import expo.modules.kotlin.modules.ModuleDefinitionBuilder
import expo.modules.kotlin.views.FunctionalComposableScope
import expo.modules.kotlin.views.ViewDefinitionBuilder
import expo.modules.kotlin.views.ConcreteViewProp
import expo.modules.ui.SyncSwitchProps
import expo.modules.ui.button.ButtonPressedEvent
import expo.modules.ui.button.ButtonProps
import kotlin.properties.ReadOnlyProperty

/** The module that hands the button views, the sync switch and their constants and types to the host. */
class UiModule : Module() {
  override fun definition() = ModuleDefinition {
    Name("Ui")
    Constant("isDynamicColorSupported", DefaultValueProvider())
    Constant("switchIconSize", SwitchIconSizeProvider())
    Constant("toggleButtonIconSize", ToggleIconSizeProvider())
    Constant("toggleButtonIconSpacing", ToggleIconSpacingProvider())
    Types(MaterialColorsOptionsClassProvider, WorkletClassProvider)
    Function("createWorkletCallback", WorkletCallbackFactory())

    // Each content is called through its own class: the Compose compiler gives a class that implements
    // a @Composable function type no working bridge for the function interface.
    ButtonView("Button", { ViewPropDelegateA(it) {} }) { val content = ButtonContentA(it); { scope, props -> content(scope, props) } }
    ButtonView("FilledTonalButton", { ViewPropDelegateB(it) {} }) { val content = ButtonContentB(it); { scope, props -> content(scope, props) } }
    ButtonView("ElevatedButton", { ViewPropDelegateC(it) {} }) { val content = ButtonContentC(it); { scope, props -> content(scope, props) } }
    ButtonView("OutlinedButton", { ViewPropDelegateD(it) {} }) { val content = ButtonContentD(it); { scope, props -> content(scope, props) } }
    ButtonView("TextButton", { ViewPropDelegateE(it) {} }) { val content = ButtonContentE(it); { scope, props -> content(scope, props) } }
    ButtonView("IconButton", { ViewPropDelegateE(it) {} }) { val content = ButtonContentF(it); { scope, props -> content(scope, props) } }
    ButtonView("ToggleButton", { ViewPropDelegateE(it) {} }) { onButtonPressed ->
      { scope, props -> ToggleButtonContent(scope, props, onButtonPressed) }
    }
    View<SyncSwitchProps>("SyncSwitch") { { scope, props -> scope.SyncSwitchContent(props) } }
  }

  companion object {
    // The onButtonPressed event of each button view, as its press forwarder sends it.
    internal fun onButtonPressedA(event: ConcreteViewProp<*, *>) = event
    internal fun onButtonPressedB(event: ConcreteViewProp<*, *>) = event
    internal fun onButtonPressedC(event: ConcreteViewProp<*, *>) = event
    internal fun onButtonPressedD(event: ConcreteViewProp<*, *>) = event
    internal fun onButtonPressedE(event: ConcreteViewProp<*, *>) = event
    internal fun onButtonPressedF(event: ConcreteViewProp<*, *>) = event
    internal fun onButtonPressedG(event: ConcreteViewProp<*, *>) = event
  }
}

/** A button view with an onButtonPressed event; JS sets no value on the event, so its setter does nothing. */
private fun ModuleDefinitionBuilder.ButtonView(
  name: String,
  event: (ViewDefinitionBuilder<View>) -> ReadOnlyProperty<Any?, ConcreteViewProp<View, ButtonPressedEvent?>>,
  content: (ConcreteViewProp<*, *>) -> @Composable (FunctionalComposableScope<ButtonProps>, ButtonProps) -> Unit,
) = View(name) {
  val onButtonPressed by event(this)
  content(onButtonPressed)
}

@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
private fun ToggleButtonContent(scope: FunctionalComposableScope<ButtonProps>, props: ButtonProps, onButtonPressed: ConcreteViewProp<*, *>) {
  val onPressed = remember(scope, onButtonPressed) { ButtonPressForwarderG(scope, onButtonPressed) }
  var checked by remember { mutableStateOf(false) }
  ToggleButton(
    checked = checked,
    onCheckedChange = { checked = it; onPressed(ButtonPressedEvent) },
    enabled = props.enabled,
  ) { Text(props.text) }
}
