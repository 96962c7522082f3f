package ui.buttons

import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import expo.modules.kotlin.views.N_2
import expo.modules.ui.SyncSwitchProps
import modifiers.resolveModifiers

/**
 * The N_2 receiver supplies j(), k() and l() for modifier resolution.
 */
@Composable
internal fun N_2<SyncSwitchProps>.SyncSwitchContent(props: SyncSwitchProps) {
  // With no isOn state the function returns early and draws no switch.
  val state = props.isOn ?: return
  val isOn: Boolean = state.d1(false)

  // A toggle updates the observable state first, then notifies the synchronous callback if one is set.
  Switch(
    checked = isOn,
    onCheckedChange = { newValue ->
      state.l1(newValue)
      props.onCheckedChangeSync?.d1(newValue)
    },
    modifier = resolveModifiers(props.modifiers, j(), k(), l()),
    enabled = props.enabled,
  )
}
