package ui.buttons

import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import expo.modules.kotlin.views.FunctionalComposableScope
import expo.modules.ui.SyncSwitchProps
import modifiers.resolveModifiers

/**
 * The FunctionalComposableScope receiver supplies the row, column and box scopes for modifier resolution.
 */
@Composable
internal fun FunctionalComposableScope<SyncSwitchProps>.SyncSwitchContent(props: SyncSwitchProps) {
  // With no isOn state the function returns early and draws no switch.
  val state = props.isOn ?: return
  val isOn: Boolean = state.getOrDefault(false)

  // A toggle updates the observable state first, then notifies the synchronous callback if one is set.
  Switch(
    checked = isOn,
    onCheckedChange = { newValue ->
      state.set(newValue)
      props.onCheckedChangeSync?.invoke(newValue)
    },
    modifier = resolveModifiers(props.modifiers, rowScope, columnScope, boxScope),
    enabled = props.enabled,
  )
}
