package ui.buttons

import expo.modules.kotlin.jni.worklets.Worklet
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KType

/**
 * One shared instance; it builds the KType for Worklet anew on each call.
 */
internal object WorkletClassProvider : () -> KType {
  override fun invoke(): KType {
    return Reflection.q(Worklet::class.java)
  }
}
