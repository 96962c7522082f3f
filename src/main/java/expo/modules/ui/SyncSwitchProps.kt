package expo.modules.ui

import expo.modules.ui.state.ObservableState
import expo.modules.ui.state.WorkletCallback

/** What JS sets on the sync switch view; [modifiers] are JS modifier settings (see resolveModifiers). */
data class SyncSwitchProps(
  val isOn: ObservableState<Boolean>? = null,
  val onCheckedChangeSync: WorkletCallback? = null,
  val modifiers: List<Map<String, Any?>>? = null,
  val enabled: Boolean = true,
)
