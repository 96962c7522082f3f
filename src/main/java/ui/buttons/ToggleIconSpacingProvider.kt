/*
 * Each invoke returns Material 3's ToggleButtonDefaults.IconSpacing, typed as Any.
 */
package ui.buttons

import androidx.compose.material3.ToggleButtonDefaults

internal class ToggleIconSpacingProvider : () -> Any {
  override fun invoke(): Any {
    return ToggleButtonDefaults.IconSpacing
  }
}
