package expo.modules.ui.state

import expo.modules.kotlin.jni.worklets.Worklet

/** Calls a JS worklet synchronously, on the thread that calls it. */
class WorkletCallback {
  private var worklet: Worklet? = null

  fun setWorklet(worklet: Worklet) {
    this.worklet = worklet
  }

  fun invoke(value: Any?) {
    worklet?.run(value)
  }
}
