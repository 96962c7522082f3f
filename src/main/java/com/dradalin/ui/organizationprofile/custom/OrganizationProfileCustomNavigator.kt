package com.dradalin.ui.organizationprofile.custom

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Navigation controls supplied to custom Organization Profile destinations.
 *
 * @property pushAction Pushes the destination registered under the given route key.
 * @property popToRootAction Returns to the root of the Organization Profile navigation.
 * @property navigateBackAction Pops the current destination.
 */
public class OrganizationProfileCustomNavigator(
  private val pushAction: (routeKey: String) -> Unit,
  private val popToRootAction: () -> Unit,
  private val navigateBackAction: () -> Unit,
) {
  /** Pops the current custom destination. */
  public fun navigateBack() {
    navigateBackAction.invoke()
  }

  /** Returns to the Organization Profile root. */
  public fun popToRoot() {
    popToRootAction.invoke()
  }

  /** Pushes another custom destination onto the Organization Profile navigation stack. */
  public fun push(routeKey: String) {
    pushAction.invoke(routeKey)
  }
}

/**
 * Composition local providing the [OrganizationProfileCustomNavigator] to custom
 * Organization Profile destination composables.
 */
public val LocalOrganizationProfileCustomNavigator: ProvidableCompositionLocal<OrganizationProfileCustomNavigator> =
  staticCompositionLocalOf {
    // The default throws, so reading this local outside a provider fails at the read. Being
    // static, replacing the provided navigator recomposes the whole provided subtree, not just the
    // readers.
    missingNavigator()
  }

/**
 * Declared to return a navigator only so it fits the factory's type; it never returns normally.
 */
private fun missingNavigator(): OrganizationProfileCustomNavigator {
  throw IllegalStateException(
    "No OrganizationProfileCustomNavigator provided. This is only available inside OrganizationProfileView custom destinations.",
  )
}
