/*
 * Loads UiModule's definition once and exercises it the way an Expo host would. "button" and
 * "switch" render a view from definition.views inside a launched ComponentActivity, using a scope
 * that prints and counts events sent to JS. Each takes a screenshot, acts on the view, then waits
 * for idle. Any other first arg, or none, prints the module's name, constants, types and view
 * props. It also invokes createWorkletCallback with a printing worklet and calls the callback it
 * returns.
 */
package examples

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ActivityScenario
import expo.modules.kotlin.jni.worklets.Worklet
import expo.modules.kotlin.views.FunctionalComposableScope
import expo.modules.ui.SyncSwitchProps
import expo.modules.ui.button.ButtonProps
import expo.modules.ui.state.ObservableState
import expo.modules.ui.state.WorkletCallback
import kotlin.reflect.KClass
import ui.buttons.UiModule

/**
 * ui.buttons, playing the Expo host: loads UiModule's definition, then by the first part of args:
 *  button;<view>;<text>;<enabled>  renders the button view, clicks it and prints what reached JS
 *  switch;<isOn: true|false|none>  renders the sync switch, toggles it, prints the state and the worklet's calls
 *  module                          prints the constants, types, a worklet callback's call and each view's props
 */
object Ui : Example {
    /**
     * Built once when the object initialises, and shared by every branch and by render.
     */
    private val definition = UiModule().definition()

    override fun run(args: List<String>, rule: ComposeTestRule) {
        // Any value other than "button" or "switch" falls through to the module listing.
        when (args.getOrElse(0) { "module" }) {
            "button" -> {
                val name = args.getOrElse(1) { "Button" }
                // toBoolean gives true only for "true" in any letter case, so any other text
                // disables the button.
                val props = ButtonProps(args.getOrElse(2) { "Save" }, args.getOrElse(3) { "true" }.toBoolean())
                render(rule, name, props) { rule.onNodeWithText(props.text).performClick() }
            }
            "switch" -> {
                // toBooleanStrictOrNull accepts only exact "true" or "false", so "none" or any
                // other text yields a null state.
                val state = args.getOrNull(1)?.toBooleanStrictOrNull()?.let { ObservableState(it) }
                val props = SyncSwitchProps(state, WorkletCallback().apply { setWorklet(printingWorklet) })
                render(rule, "SyncSwitch", props) {
                    // The toggleable nodes are counted first so the click below runs only when a
                    // switch is on screen.
                    val switches = rule.onAllNodes(isToggleable()).fetchSemanticsNodes().size
                    // A null state prints "null" here rather than a boolean.
                    println("switches shown: $switches, isOn: ${state?.getOrDefault(false)}")
                    if (switches > 0) rule.onNode(isToggleable()).performClick()
                    rule.waitForIdle()
                    println("isOn after toggle: ${state?.getOrDefault(false)}")
                }
            }
            else -> {
                println("module ${definition.name}")
                definition.constants.forEach { (name, value) -> println("constant $name = $value") }
                definition.types.forEach { println("type ${(it.classifier as KClass<*>).qualifiedName}") }
                // getValue throws NoSuchElementException if the module has no function with this
                // name; the worklet is passed as the only argument.
                val callback = definition.functions.getValue("createWorkletCallback")(arrayOf(printingWorklet))
                println("createWorkletCallback -> ${callback::class.simpleName}")
                (callback as WorkletCallback).invoke("from native")
                // propNames lists the props each view definition declares.
                definition.views.forEach { (name, view) -> println("view $name props ${view.propNames}") }
            }
        }
    }

    /**
     * Prints whatever arguments native code passes to the worklet.
     */
    private val printingWorklet = Worklet { args -> println("JS worklet <- ${args.toList()}") }

    private fun render(rule: ComposeTestRule, name: String, props: Any, act: () -> Unit) {
        // Counts the events the scope forwards, and is printed after the activity closes.
        var received = 0
        val scope = FunctionalComposableScope<Any>({ event, payload -> received++; println("JS <- $name.$event $payload") })
        // use closes the scenario once the action has run and the UI is idle.
        ActivityScenario.launch(ComponentActivity::class.java).use { scenario ->
            scenario.onActivity { it.setContent { MaterialTheme { Box(Modifier.padding(8.dp)) { definition.views.getValue(name).Content(scope, props) } } } }
            // The screenshot is taken before act, so it shows the view as first rendered.
            rule.showScreen(name)
            act()
            rule.waitForIdle()
        }
        println("JS received $received event(s)")
    }
}
