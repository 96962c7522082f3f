/*
 * Registers a module named Ui with seven button views, a sync switch, four constants, two types
 * and one function. Each button view declares an onButtonPressed event through a delegate for its
 * kind, then builds its Compose content from that event. The content wraps presses in a remembered
 * forwarder that emits the event through the view's scope. ToggleButton alone keeps its own
 * checked state, and SyncSwitch reads and writes a state object held in its props.
 */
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
import expo.modules.kotlin.views.ConcreteViewProp
import expo.modules.kotlin.views.FunctionalComposableScope
import expo.modules.kotlin.views.ViewDefinitionBuilder
import expo.modules.ui.SyncSwitchProps
import expo.modules.ui.button.ButtonPressedEvent
import expo.modules.ui.button.ButtonProps
import kotlin.properties.ReadOnlyProperty

/** The module that hands the button views, the sync switch and their constants and types to the host. */
class UiModule : Module() {
  override fun definition() = ModuleDefinition {
    Name("Ui")
    // The provider itself is passed, not its result, and DynamicColorSupportedProvider asks again
    // on each invoke.
    Constant("isDynamicColorSupported", DynamicColorSupportedProvider())
    Constant("switchIconSize", SwitchIconSizeProvider())
    Constant("toggleButtonIconSize", ToggleIconSizeProvider())
    Constant("toggleButtonIconSpacing", ToggleIconSpacingProvider())
    Types(MaterialColorsOptionsClassProvider, WorkletClassProvider)
    Function("createWorkletCallback", WorkletCallbackFactory())

    // Each content is called through its own class: the Compose compiler gives a class that implements
    // a @Composable function type no working bridge for the function interface.
    ButtonView("Button", { FilledButtonPropDelegate(it) {} }) { val content = FilledButtonContent(it); { scope, props -> content(scope, props) } }
    ButtonView("FilledTonalButton", { FilledTonalButtonPropDelegate(it) {} }) { val content = FilledTonalButtonContent(it); { scope, props -> content(scope, props) } }
    ButtonView("ElevatedButton", { ElevatedButtonPropDelegate(it) {} }) { val content = ElevatedButtonContent(it); { scope, props -> content(scope, props) } }
    ButtonView("OutlinedButton", { OutlinedButtonPropDelegate(it) {} }) { val content = OutlinedButtonContent(it); { scope, props -> content(scope, props) } }
    ButtonView("TextButton", { OtherButtonPropDelegate(it) {} }) { val content = TextButtonContent(it); { scope, props -> content(scope, props) } }
    ButtonView("IconButton", { OtherButtonPropDelegate(it) {} }) { val content = IconButtonContent(it); { scope, props -> content(scope, props) } }
    ButtonView("ToggleButton", { OtherButtonPropDelegate(it) {} }) { onButtonPressed ->
      { scope, props -> ToggleButtonContent(scope, props, onButtonPressed) }
    }
    View<SyncSwitchProps>("SyncSwitch") { { scope, props -> scope.SyncSwitchContent(props) } }
  }
}

/** A button view with an onButtonPressed event; JS sets no value on the event, so its setter does nothing. */
private fun ModuleDefinitionBuilder.ButtonView(
  name: String,
  event: (ViewDefinitionBuilder<View>) -> ReadOnlyProperty<Any?, ConcreteViewProp<View, ButtonPressedEvent?>>,
  content: (ConcreteViewProp<*, *>) -> @Composable (FunctionalComposableScope<ButtonProps>, ButtonProps) -> Unit,
) = View(name) {
  // Reading this local delegated property calls the delegate's getValue. That call registers the
  // local's own name, onButtonPressed, as the prop name, so renaming this variable renames the
  // event JS sees.
  val onButtonPressed by event(this)
  content(onButtonPressed)
}

@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
private fun ToggleButtonContent(scope: FunctionalComposableScope<ButtonProps>, props: ButtonProps, onButtonPressed: ConcreteViewProp<*, *>) {
  val onPressed = remember(scope, onButtonPressed) { ToggleButtonPressForwarder(scope, onButtonPressed) }
  // The checked state lives only in this composition and starts at false. It is not read from
  // props, so JS learns of a toggle only through the press event.
  var checked by remember { mutableStateOf(false) }
  // Each toggle flips the local state and then forwards one press; the new checked value is not
  // part of that call.
  ToggleButton(
    checked = checked,
    onCheckedChange = { checked = it; onPressed(ButtonPressedEvent) },
    enabled = props.enabled,
  ) { Text(props.text) }
}
