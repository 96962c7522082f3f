/*
 * Wraps the first argument, a Worklet, in a new WorkletCallback.
 */
package ui.buttons

import expo.modules.kotlin.jni.worklets.Worklet
import expo.modules.ui.state.WorkletCallback

internal class WorkletCallbackFactory : (Array<out Any?>) -> Any {
  override fun invoke(args: Array<out Any?>): Any {
    // Empty args or a non-Worklet first element throws here.
    val worklet = args[0] as Worklet
    val callback = WorkletCallback()
    callback.setWorklet(
        worklet
    )
    return callback
  }
}
