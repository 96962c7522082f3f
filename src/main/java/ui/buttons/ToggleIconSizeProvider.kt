/*
 * Each invoke returns Material 3's ToggleButtonDefaults.IconSize, typed as Any.
 */
package ui.buttons

import androidx.compose.material3.ToggleButtonDefaults

internal class ToggleIconSizeProvider : () -> Any {
  override fun invoke(): Any {
    return ToggleButtonDefaults.IconSize
  }
}
