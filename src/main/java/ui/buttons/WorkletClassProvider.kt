/*
 * Singleton function object that returns the KType of Worklet on each call.
 */
package ui.buttons

import expo.modules.kotlin.jni.worklets.Worklet
import kotlin.reflect.KType
import kotlin.reflect.typeOf

internal object WorkletClassProvider : () -> KType {
  override fun invoke(): KType {
    return typeOf<Worklet>()
  }
}
