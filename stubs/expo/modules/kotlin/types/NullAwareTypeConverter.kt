// Stand-in for Expo modules core's type converter base (host): converts a value that comes from JS to
// the declared native type.
package expo.modules.kotlin.types

import expo.modules.kotlin.AppContext
import expo.modules.kotlin.jni.ExpectedType

abstract class NullAwareTypeConverter {
  /** Converts [value]; null is allowed only where the declared type is optional. */
  fun convert(value: Any?, context: AppContext?, isOptional: Boolean): Any? = when {
    value != null -> convertNonNullable(value, context, isOptional)
    isOptional -> null
    else -> throw NullPointerException("A value is required")
  }

  /** Whether the value passes unconverted. */
  abstract fun isTrivial(): Boolean

  /** The kind of value the converter expects from JS. */
  abstract fun getCppRequiredTypes(): ExpectedType

  /** Converts a value that is not null. */
  abstract fun convertNonNullable(value: Any, context: AppContext?, isOptional: Boolean): Any
}
