// Stand-in for Expo modules core's type converter base (host): converts a value that comes from JS to
// the declared native type.
package expo.modules.kotlin.types

import expo.modules.kotlin.jni.ExpectedType
import runtime.AppContext

abstract class y_2 {
  /** Converts [value]; null is allowed only where the declared type is optional. */
  fun a(value: Any?, context: AppContext?, isOptional: Boolean): Any? = when {
    value != null -> d(value, context, isOptional)
    isOptional -> null
    else -> throw NullPointerException("A value is required")
  }

  /** Whether the value passes unconverted. */
  abstract fun b(): Boolean

  /** The kind of value the converter expects from JS. */
  abstract fun c(): ExpectedType

  /** Converts a value that is not null. */
  abstract fun d(value: Any, context: AppContext?, isOptional: Boolean): Any
}
