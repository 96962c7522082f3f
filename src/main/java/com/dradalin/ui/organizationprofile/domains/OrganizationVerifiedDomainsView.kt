/*
 * Multi-step page for an organization's domains, driven by a view model's state. The flow field
 * picks which step renders inside one scrolling column, text fields write their input straight
 * into the state flow, and buttons call the view model. Back, from the bar or the system, returns
 * any step to the list and leaves the page only from the list. The private list composable shows
 * each domain; members who may manage memberships also get a per-domain menu and an add button.
 */
package com.dradalin.ui.organizationprofile.domains

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dradalin.api.organizations.Organization
import com.dradalin.api.organizations.OrganizationMembership
import com.dradalin.ui.R
import com.dradalin.ui.core.appbar.ClerkTopAppBar
import com.dradalin.ui.core.button.standard.ClerkButton
import com.dradalin.ui.core.button.standard.ClerkButtonConfiguration
import com.dradalin.ui.core.button.standard.ClerkButtonDefaults
import com.dradalin.ui.core.dimens.contentHorizontalPadding
import com.dradalin.ui.core.dimens.dp12
import com.dradalin.ui.core.dimens.mediumSpacing
import com.dradalin.ui.core.extensions.withMediumWeight
import com.dradalin.ui.core.header.HeaderTextView
import com.dradalin.ui.core.header.HeaderType
import com.dradalin.ui.core.input.ClerkCodeInputField
import com.dradalin.ui.core.input.ClerkTextField
import com.dradalin.ui.core.menu.DropDownItem
import com.dradalin.ui.core.menu.ItemMoreMenu
import com.dradalin.ui.organizationprofile.domains.OrganizationVerifiedDomainsFlow.AddDomain
import com.dradalin.ui.organizationprofile.domains.OrganizationVerifiedDomainsFlow.AffiliationEmail
import com.dradalin.ui.organizationprofile.domains.OrganizationVerifiedDomainsFlow.DomainsList
import com.dradalin.ui.organizationprofile.domains.OrganizationVerifiedDomainsFlow.EnrollmentMode
import com.dradalin.ui.organizationprofile.domains.OrganizationVerifiedDomainsFlow.VerifyCode
import com.dradalin.ui.theme.ClerkMaterialTheme
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.update

/**
 * Pairs of an enrollment mode value and its label. The list order is the order of the radio rows,
 * and the list also maps a domain's mode to its label in the domains list.
 */
private val enrollmentModes =
    listOf(
        "manual_invitation" to R.string.manual_invitation,
        "automatic_invitation" to R.string.automatic_invitation,
        "automatic_suggestion" to R.string.automatic_suggestion,
    )

/**
 * Built once at file level and shared by the Resend code and Add domain buttons.
 */
private val secondary = ClerkButtonDefaults.configuration(style = ClerkButtonConfiguration.ButtonStyle.Secondary)

/**
 * The organization's domains with their verification and enrollment mode; a member who may manage
 * the organization adds, verifies, re-enrolls and deletes them. Back leaves a step for the list.
 */
@Composable
fun OrganizationVerifiedDomainsView(organization: Organization, membership: OrganizationMembership?, onBack: () -> Unit) {
    // Keyed by organization id, so each organization gets its own view model in the current store,
    // created with that organization.
    val viewModel = viewModel(key = "domains:${organization.id}") { OrganizationVerifiedDomainsViewModel(organization) }
    val state by viewModel.state.collectAsStateWithLifecycle()
    val flow = state.flow
    val toList = { viewModel.navigate(DomainsList) }
    // Read before the ClerkMaterialTheme block below opens, so these colours come from whatever
    // theme surrounds this call.
    val colors = ClerkMaterialTheme.colors
    // Keyed on the view model, so loading runs when the page enters composition and again only if
    // the view model instance changes.
    LaunchedEffect(viewModel) { viewModel.load() }
    // Enabled only away from the list, so system back on the list falls through to whatever
    // handles it outside this page.
    BackHandler(enabled = flow != DomainsList, onBack = toList)
    ClerkMaterialTheme {
        Column(Modifier.fillMaxSize().background(colors.background)) {
            // On the list the bar's back leaves the page; on any other step it returns to the
            // list, like the system back.
            ClerkTopAppBar(
                onBackPress = if (flow == DomainsList) onBack else toList,
                showLogo = false,
                title = stringResource(R.string.verified_domains),
                backgroundColor = colors.background,
            )
            Column(
                Modifier.verticalScroll(rememberScrollState()).padding(horizontal = contentHorizontalPadding, vertical = mediumSpacing),
                verticalArrangement = Arrangement.spacedBy(dp12),
            ) {
                when (flow) {
                    // Calls the private composable below, not the flow object of the same name. A
                    // null membership means no managing controls.
                    DomainsList -> DomainsList(state, membership?.canManageMemberships == true, viewModel)
                    AddDomain -> {
                        // Typing writes domainName into the state directly; Add domain then calls
                        // the view model with no argument.
                        ClerkTextField(state.domainName, { name -> viewModel.state.update { it.copy(domainName = name) } }, label = stringResource(R.string.domain))
                        ClerkButton(stringResource(R.string.add_domain), { viewModel.addDomain() }, Modifier.fillMaxWidth())
                    }
                    is AffiliationEmail -> {
                        HeaderTextView(stringResource(R.string.enter_an_email_address_at, flow.domain.name), HeaderType.Subtitle)
                        ClerkTextField(state.email, { email -> viewModel.state.update { it.copy(email = email) } }, label = stringResource(R.string.email_address))
                        ClerkButton(stringResource(R.string.send_code), { viewModel.sendCode(flow.domain, state.email) }, Modifier.fillMaxWidth())
                    }
                    is VerifyCode -> {
                        HeaderTextView(stringResource(R.string.enter_the_code_sent_to, flow.email), HeaderType.Subtitle)
                        // On expiry the service refuses the old code; Resend code sends a new one.
                        ClerkCodeInputField(onChange = { code -> viewModel.state.update { it.copy(code = code) } }, onExpired = {})
                        // Only the domain is passed; the typed code reaches the view model through
                        // state.code.
                        ClerkButton(stringResource(R.string.verify_domain), { viewModel.verifyCode(flow.domain) }, Modifier.fillMaxWidth())
                        // Resends with resend set, to the address carried by this step rather than
                        // the email field.
                        ClerkButton(stringResource(R.string.resend_code), { viewModel.sendCode(flow.domain, flow.email, resend = true) }, Modifier.fillMaxWidth(), configuration = secondary)
                    }
                    is EnrollmentMode -> {
                        HeaderTextView(flow.domain.name, HeaderType.Title)
                        // One row per mode, in enrollmentModes order. The whole row is the
                        // selectable target; the RadioButton has no onClick, so taps and the radio
                        // role belong to the row.
                        enrollmentModes.forEach { (mode, label) ->
                            Row(
                                Modifier.fillMaxWidth().selectable(state.enrollmentMode == mode, role = Role.RadioButton) {
                                    // Selecting only changes state; nothing is sent until Save
                                    // enrollment mode.
                                    viewModel.state.update { it.copy(enrollmentMode = mode) }
                                },
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                RadioButton(state.enrollmentMode == mode, onClick = null)
                                Text(stringResource(label), color = colors.textPrimary)
                            }
                        }
                        ClerkButton(stringResource(R.string.save_enrollment_mode), { viewModel.saveEnrollmentMode(flow.domain) }, Modifier.fillMaxWidth())
                    }
                }
                // An error message in state shows under whichever step is current.
                state.errorMessage?.let { Text(it, color = colors.danger) }
            }
        }
    }
}

/**
 * The list step: a count heading, then one row per domain with its verification and enrollment
 * mode. Managers also get a more menu per domain and an Add domain button.
 */
@Composable
private fun DomainsList(state: OrganizationVerifiedDomainsState, canManage: Boolean, viewModel: OrganizationVerifiedDomainsViewModel) {
    val colors = ClerkMaterialTheme.colors
    // The heading uses state.count, not domains.size, so the two can differ.
    Text(stringResource(R.string.domains_count, state.count), color = colors.textSecondary)
    state.domains.forEach { domain ->
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(domain.name, color = colors.textPrimary, style = ClerkMaterialTheme.typography.titleMedium.withMediumWeight())
                // A mode missing from enrollmentModes shows as its raw value.
                val mode = enrollmentModes.find { it.first == domain.enrollmentMode }?.let { stringResource(it.second) } ?: domain.enrollmentMode
                val verification = stringResource(if (domain.verified) R.string.verified else R.string.unverified)
                // Example: a verified domain in automatic_invitation shows the verified and
                // automatic invitation labels joined by a dot.
                Text("$verification · $mode", color = colors.textSecondary, style = ClerkMaterialTheme.typography.bodySmall)
            }
            if (canManage) {
                // Each item's value is its action, and onItemSelected just invokes it. isHidden is
                // set on Verify domain for verified domains and on Enrollment mode for unverified
                // ones; Delete domain is never flagged.
                ItemMoreMenu(
                    persistentListOf<DropDownItem<() -> Unit>>(
                        DropDownItem({ viewModel.navigate(AffiliationEmail(domain)) }, stringResource(R.string.verify_domain), isHidden = domain.verified),
                        DropDownItem({ viewModel.navigate(EnrollmentMode(domain)) }, stringResource(R.string.enrollment_mode), isHidden = !domain.verified),
                        DropDownItem({ viewModel.delete(domain) }, stringResource(R.string.delete_domain), isDanger = true),
                    ),
                    onItemSelected = { it() },
                    contentDescription = stringResource(R.string.more_options_for, domain.name),
                )
            }
        }
    }
    // Same check as the menus, so without manage rights the list has no controls here.
    if (canManage) {
        ClerkButton(stringResource(R.string.add_domain), { viewModel.navigate(AddDomain) }, Modifier.fillMaxWidth(), configuration = secondary)
    }
}
