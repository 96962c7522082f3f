package ui.buttons

import theme.ColorSchemeUtils

/**
 * Asks isDynamicColorSupported again on every invoke; the result is not cached.
 */
internal class DefaultValueProvider : () -> Any {
  override fun invoke(): Any {
    return ColorSchemeUtils.isDynamicColorSupported()
  }
}
