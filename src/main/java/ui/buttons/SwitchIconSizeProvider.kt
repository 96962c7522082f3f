/*
 * Each invoke returns Material 3's SwitchDefaults.IconSize, typed as Any.
 */
package ui.buttons

import androidx.compose.material3.SwitchDefaults

internal class SwitchIconSizeProvider : () -> Any {
  override fun invoke(): Any {
    return SwitchDefaults.IconSize
  }
}
