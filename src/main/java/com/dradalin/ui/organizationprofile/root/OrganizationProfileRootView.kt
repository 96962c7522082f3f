/*
 * Builds the organization profile's root page. `visibleOrganizationProfileRows` keeps the standard
 * rows the membership allows, and `placeOrganizationProfileRows` merges those rows with custom
 * rows into ordered sections. `OrganizationProfileRootView` draws an optional header, then the
 * organization card, then each section under a divider. A click on a standard row goes to
 * `onOrganizationProfileAction` with the row, and a click on a custom row goes to
 * `onNavigateToCustomRoute` with its route key.
 */
package com.dradalin.ui.organizationprofile.root

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import coil3.compose.AsyncImage
import com.dradalin.api.Clerk
import com.dradalin.api.organizations.Organization
import com.dradalin.api.organizations.OrganizationMembership
import com.dradalin.ui.R
import com.dradalin.ui.core.appbar.ClerkTopAppBar
import com.dradalin.ui.core.dimens.dividerThickness
import com.dradalin.ui.core.dimens.dp24
import com.dradalin.ui.core.dimens.dp48
import com.dradalin.ui.core.dimens.mediumSpacing
import com.dradalin.ui.core.dimens.rowVerticalPadding
import com.dradalin.ui.core.extensions.withMediumWeight
import com.dradalin.ui.core.extensions.withSemiBoldWeight
import com.dradalin.ui.organizationprofile.custom.OrganizationProfileCustomRow
import com.dradalin.ui.organizationprofile.custom.OrganizationProfileCustomRowPlacement
import com.dradalin.ui.organizationprofile.custom.OrganizationProfileRow
import com.dradalin.ui.organizationprofile.custom.OrganizationProfileRowIcon
import com.dradalin.ui.organizationprofile.custom.OrganizationProfileSection
import com.dradalin.ui.theme.ClerkMaterialTheme
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/** What a standard row of the root page opens: the row itself. */
typealias OrganizationProfileAction = OrganizationProfileRow

/** A row of the root page: a standard one, or a custom one that opens its route. */
internal sealed interface OrganizationProfileRootRow {
  /**
   * Wraps a built-in row, whose click reports the row itself.
   */
  data class Standard(val row: OrganizationProfileRow) : OrganizationProfileRootRow

  /**
   * Wraps a custom row, whose click reports its route key.
   */
  data class Custom(val row: OrganizationProfileCustomRow) : OrganizationProfileRootRow
}

/**
 * The rows the membership allows: members always; leaving with a membership; verified domains (when
 * the instance enables them), updating and deleting for a member who may manage the organization.
 */
internal fun visibleOrganizationProfileRows(
  membership: OrganizationMembership?,
  domainsEnabled: Boolean,
): List<OrganizationProfileRow> {
  // A null membership counts as unable to manage, so only Members can remain, and only because
  // Members is always shown.
  val canManage = membership?.canManageMemberships == true
  // Filtering `entries` keeps the enum order. Because the `when` covers every entry, a new row
  // cannot compile until its rule is added here.
  return OrganizationProfileRow.entries.filter { row ->
    when (row) {
      OrganizationProfileRow.Members -> true
      OrganizationProfileRow.VerifiedDomains -> domainsEnabled && canManage
      // Any membership may leave, whatever its permissions.
      OrganizationProfileRow.LeaveOrganization -> membership != null
      OrganizationProfileRow.UpdateProfile, OrganizationProfileRow.DeleteOrganization -> canManage
    }
  }
}

/**
 * The root page's sections in order, each with its rows: custom rows at their placement, one placed
 * before or after a hidden row where that row would be. Empty sections are left out.
 */
internal fun placeOrganizationProfileRows(
  rows: List<OrganizationProfileRow>,
  customRows: List<OrganizationProfileCustomRow>,
): List<List<OrganizationProfileRootRow>> {
  // Collects the custom rows for one placement, keeping their order in `customRows`.
  fun at(placement: OrganizationProfileCustomRowPlacement) =
    customRows.filter { it.placement == placement }.map { OrganizationProfileRootRow.Custom(it) }
  // Sections come in enum order. Within a section: SectionStart rows, then for each standard row
  // of that section its Before rows, the row itself if visible, and its After rows, then
  // SectionEnd rows. A custom row anchored to a hidden row still appears. A section with no
  // visible row and no custom rows is an empty list and is dropped.
  return OrganizationProfileSection.entries
    .map { section ->
      at(OrganizationProfileCustomRowPlacement.SectionStart(section)) +
        OrganizationProfileRow.entries
          .filter { it.section == section }
          .flatMap { row ->
            at(OrganizationProfileCustomRowPlacement.Before(row)) +
              listOfNotNull(OrganizationProfileRootRow.Standard(row).takeIf { row in rows }) +
              at(OrganizationProfileCustomRowPlacement.After(row))
          } +
        at(OrganizationProfileCustomRowPlacement.SectionEnd(section))
    }
    .filter { it.isNotEmpty() }
}

/**
 * The organization profile's root page: a header with dismiss, the organization's logo and name
 * (opening the profile update when allowed), then its rows in sections.
 */
@Composable
fun OrganizationProfileRootView(
  organization: Organization,
  membership: OrganizationMembership?,
  onDismiss: () -> Unit,
  onUpdateProfileClick: () -> Unit,
  onOrganizationProfileAction: (OrganizationProfileAction) -> Unit,
  showHeader: Boolean = true,
  customPages: ImmutableList<OrganizationProfileCustomRow> = persistentListOf(),
  onNavigateToCustomRoute: (String) -> Unit = {},
) {
  // Recomputed on each recomposition from the membership and the instance's domains flag.
  val rows = visibleOrganizationProfileRows(membership, Clerk.organizationDomainsIsEnabled)
  ClerkMaterialTheme {
    Column(Modifier.fillMaxSize().background(ClerkMaterialTheme.colors.background)) {
      // Without the header there is no close button, so this view never calls `onDismiss` in that
      // case.
      if (showHeader) {
        // The back button is hidden, so the trailing close icon is the only way to dismiss.
        ClerkTopAppBar(
          onBackPress = onDismiss,
          showBackButton = false,
          showLogo = false,
          title = stringResource(R.string.organization),
          backgroundColor = ClerkMaterialTheme.colors.background,
          trailingContent = {
            IconButton(onClick = onDismiss) {
              Icon(Icons.Default.Close, contentDescription = stringResource(R.string.close))
            }
          },
        )
      }
      Column(Modifier.verticalScroll(rememberScrollState())) {
        // The card is clickable only when the UpdateProfile row is visible, which means the
        // membership can manage.
        OrganizationCard(
          organization,
          Modifier.clickable(enabled = OrganizationProfileRow.UpdateProfile in rows, onClick = onUpdateProfileClick),
        )
        // A divider goes before every section, including the first, which separates it from the
        // card.
        placeOrganizationProfileRows(rows, customPages).forEach { section ->
          HorizontalDivider(thickness = dividerThickness, color = ClerkMaterialTheme.computedColors.borderPrimaryDefault)
          section.forEach { item ->
            when (item) {
              is OrganizationProfileRootRow.Standard ->
                RootRow(
                  stringResource(item.row.title),
                  item.row.icon,
                  if (item.row.section == OrganizationProfileSection.Danger) ClerkMaterialTheme.colors.danger
                  else ClerkMaterialTheme.colors.textPrimary,
                ) { onOrganizationProfileAction(item.row) }
              is OrganizationProfileRootRow.Custom ->
                RootRow(item.row.title, item.row.icon, ClerkMaterialTheme.colors.textPrimary) {
                  // Custom rows report only their route key; the host decides where that key
                  // leads.
                  onNavigateToCustomRoute(item.row.routeKey)
                }
            }
          }
        }
      }
    }
  }
}

@Composable
private fun OrganizationCard(organization: Organization, modifier: Modifier) {
  Row(
    modifier = modifier.fillMaxWidth().padding(mediumSpacing),
    horizontalArrangement = Arrangement.spacedBy(mediumSpacing),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // One painter serves as placeholder, error and fallback, so the organization icon shows while
    // loading, on a failed load and when `imageUrl` is null.
    val placeholder = painterResource(R.drawable.ic_organization)
    AsyncImage(
      model = organization.imageUrl,
      contentDescription = stringResource(R.string.logo),
      modifier = Modifier.size(dp48),
      placeholder = placeholder,
      error = placeholder,
      fallback = placeholder,
      contentScale = ContentScale.Crop,
    )
    Text(
      text = organization.name,
      color = ClerkMaterialTheme.colors.textPrimary,
      style = ClerkMaterialTheme.typography.titleLarge.withSemiBoldWeight(),
    )
  }
}

@Composable
private fun RootRow(title: String, icon: OrganizationProfileRowIcon, color: Color, onClick: () -> Unit) {
  Row(
    modifier =
      Modifier.fillMaxWidth()
        .clickable(role = Role.Button, onClick = onClick)
        .padding(horizontal = mediumSpacing, vertical = rowVerticalPadding),
    horizontalArrangement = Arrangement.spacedBy(mediumSpacing),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // The icon has no content description because the title text beside it names the row; the icon
    // shares the text's tint.
    Icon(painterResource(icon.resId), contentDescription = null, modifier = Modifier.size(dp24), tint = color)
    Text(text = title, color = color, style = ClerkMaterialTheme.typography.bodyLarge.withMediumWeight())
  }
}
