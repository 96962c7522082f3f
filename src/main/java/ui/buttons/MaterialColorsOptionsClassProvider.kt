/*
 * Singleton function object that returns the full KType of MaterialColorsOptions on each call.
 */
package ui.buttons

import expo.modules.ui.colors.MaterialColorsOptions
import kotlin.reflect.KType
import kotlin.reflect.typeOf

internal object MaterialColorsOptionsClassProvider : () -> KType {
  override fun invoke(): KType {
    return typeOf<MaterialColorsOptions>()
  }
}
