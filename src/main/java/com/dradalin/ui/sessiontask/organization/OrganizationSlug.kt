package com.dradalin.ui.sessiontask.organization

import java.text.Normalizer

private val slugPattern = Regex("[a-z0-9]+(-[a-z0-9]+)*")

/** A slug from an organization name: lower case ASCII letters and digits, words joined by single hyphens. */
internal fun createOrganizationSlug(name: String): String =
  Normalizer.normalize(name, Normalizer.Form.NFD)
    .replace(Regex("\\p{M}"), "")
    .lowercase()
    .replace(Regex("[^a-z0-9]+"), "-")
    .trim('-')

/** Lower case letters and digits in words joined by single hyphens, e.g. "acme-inc". */
internal fun isValidOrganizationSlug(slug: String): Boolean = slugPattern.matches(slug)
