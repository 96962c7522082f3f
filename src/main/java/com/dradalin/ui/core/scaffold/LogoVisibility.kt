/*
 * Shows the instance logo only when hasLogo holds and either a custom logo exists or the
 * organization URL is non-blank.
 */
package com.dradalin.ui.core.scaffold

/**
 * Example: hasLogo true, URL "  ", no custom logo gives false.
 */
internal fun shouldShowInstanceLogo(
    hasLogo: Boolean,
    organizationLogoUrl: String?,
    hasCustomLogo: Boolean = false
): Boolean = hasLogo && (hasCustomLogo || organizationLogoUrl?.isNotBlank() == true)
