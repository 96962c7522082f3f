/*
 * Renders UiModule's views with a Compose test rule under Robolectric and checks what they send,
 * then the module's constants, registered types, createWorkletCallback function and each view's
 * prop names. View events and worklet arguments all go into the one list, sent, so each test can
 * compare the whole sequence.
 */
package ui.buttons

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.ToggleButtonDefaults
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import expo.modules.kotlin.jni.worklets.Worklet
import expo.modules.kotlin.views.FunctionalComposableScope
import expo.modules.ui.SyncSwitchProps
import expo.modules.ui.button.ButtonProps
import expo.modules.ui.colors.MaterialColorsOptions
import expo.modules.ui.state.ObservableState
import expo.modules.ui.state.WorkletCallback
import kotlin.reflect.typeOf
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UiModuleTest {
    @get:Rule val rule = createComposeRule()
    private val definition = UiModule().definition()
    private val sent = mutableListOf<Any?>()
    private val worklet = Worklet { sent.addAll(it) }

    /**
     * The scope's dispatcher records "view.event" and ignores the payload, so sent shows which
     * view fired.
     */
    private fun scope(view: String) = FunctionalComposableScope<Any>({ event, _ -> sent += "$view.$event" })

    @Test
    fun buttonsShowTheirTextAndOnlyEnabledOnesDeliverOnButtonPressed() {
        val names = listOf("Button", "FilledTonalButton", "ElevatedButton", "OutlinedButton", "TextButton", "IconButton", "ToggleButton")
        rule.setContent {
            Column {
                // Each button's text is its index, so onNodeWithText can find it; the extra
                // Button, with text "off", is disabled.
                names.forEachIndexed { i, name -> definition.views.getValue(name).Content(scope(name), ButtonProps("$i")) }
                definition.views.getValue("Button").Content(scope("disabled"), ButtonProps("off", enabled = false))
            }
        }
        (names.indices.map { "$it" } + "off").forEach { rule.onNodeWithText(it).performClick() }
        assertEquals(names.map { "$it.onButtonPressed" }, sent)
    }

    @Test
    fun syncSwitchShowsAndTogglesTheStateAndCallsTheWorkletAndNeedsAState() {
        val state = ObservableState(true)
        val view = definition.views.getValue("SyncSwitch")
        rule.setContent {
            Column {
                view.Content(scope("on"), SyncSwitchProps(state, WorkletCallback().apply { setWorklet(worklet) }))
                // A SyncSwitch without a state shows no toggleable node, so only the first switch
                // is found.
                view.Content(scope("none"), SyncSwitchProps(null))
            }
        }
        rule.onAllNodes(isToggleable()).assertCountEquals(1)
        // One click turns the switch from on to off, writes false into the state and passes false
        // to the worklet.
        rule.onNode(isToggleable()).assertIsOn().performClick().assertIsOff()
        assertEquals(false, state.getOrDefault(true))
        assertEquals(listOf(false), sent)
    }

    @Test
    fun moduleGivesItsConstantsTypesWorkletCallbackAndViewProps() {
        val constants = mapOf(
            "isDynamicColorSupported" to true,
            "switchIconSize" to SwitchDefaults.IconSize,
            "toggleButtonIconSize" to ToggleButtonDefaults.IconSize,
            "toggleButtonIconSpacing" to ToggleButtonDefaults.IconSpacing,
        )
        assertEquals(constants, definition.constants)
        assertEquals(listOf(typeOf<MaterialColorsOptions>(), typeOf<Worklet>()), definition.types)
        (definition.functions.getValue("createWorkletCallback")(arrayOf(worklet)) as WorkletCallback).invoke("x")
        assertEquals(listOf("x"), sent)
        // Of the eight views, sorting by size puts SyncSwitch, with no props, first, then the
        // seven buttons, each with only onButtonPressed.
        assertEquals(listOf(emptyList<String>()) + List(7) { listOf("onButtonPressed") }, definition.views.values.map { it.propNames }.sortedBy { it.size })
    }
}
