/*
 * Each invoke re-runs isDynamicColorSupported and returns its result as Any.
 */
package ui.buttons

import theme.isDynamicColorSupported

internal class DynamicColorSupportedProvider : () -> Any {
  override fun invoke(): Any {
    return isDynamicColorSupported()
  }
}
