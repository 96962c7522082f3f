package expo.modules.ui.state

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** A value shared with JS; Compose redraws what reads it when it changes. */
class ObservableState<T>(initial: T? = null) {
  private var value by mutableStateOf(initial)

  /** The value, or [default] while none is set. */
  fun getOrDefault(default: T): T = value ?: default

  fun set(value: T) {
    this.value = value
  }
}
