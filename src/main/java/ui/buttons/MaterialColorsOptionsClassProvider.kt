package ui.buttons

import expo.modules.ui.colors.MaterialColorsOptions
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KType

/**
 * One shared instance; it builds the KType for MaterialColorsOptions anew on each call.
 */
internal object MaterialColorsOptionsClassProvider : () -> KType {
  override fun invoke(): KType {
    return Reflection.g(MaterialColorsOptions::class.java)
  }
}
