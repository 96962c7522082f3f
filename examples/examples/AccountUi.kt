/*
 * Runs one account or organization screen under a Compose test rule and prints what it shows and
 * what it logged. `run` first seeds the global service object with users, memberships, an
 * organization, two sessions and a sign-in in progress. It then resolves the screen name to a
 * composable, hosts it in a ComponentActivity and replays the click, type and pick steps against
 * the semantics tree. The private composables below wrap library views the way a host app would,
 * printing callbacks and flow changes as they happen. All screens read and change the same global
 * service state, so anything a step changes shows up in the final sign-in and session line.
 */
package examples

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.dradalin.api.Clerk
import com.dradalin.api.network.model.client.Client
import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.network.serialization.errorMessage
import com.dradalin.api.network.model.factor.Factor
import com.dradalin.api.organizations.Organization
import com.dradalin.api.organizations.OrganizationDomain
import com.dradalin.api.organizations.OrganizationInvitation
import com.dradalin.api.organizations.OrganizationMembership
import com.dradalin.api.organizations.OrganizationMembershipRequest
import com.dradalin.api.phonenumber.PhoneNumber
import com.dradalin.api.session.Session
import com.dradalin.api.signin.SignIn
import com.dradalin.api.signin.attemptFirstFactor
import com.dradalin.api.user.EmailAddress
import com.dradalin.api.user.Passkey
import com.dradalin.api.user.PublicUserData
import com.dradalin.api.user.User
import com.dradalin.api.user.fullName
import com.dradalin.ui.R
import com.dradalin.ui.auth.AuthDestination
import com.dradalin.ui.auth.AuthState
import com.dradalin.ui.auth.LocalAuthState
import com.dradalin.ui.core.appbar.compositionLocalAppBar
import com.dradalin.ui.core.appbar.defaultAppBar
import com.dradalin.ui.core.appbar.emailAppBar
import com.dradalin.ui.core.appbar.plainAppBar
import com.dradalin.ui.core.appbar.themedAppBar
import com.dradalin.ui.core.button.standard.ClerkButton
import com.dradalin.ui.core.button.standard.ClerkButtonConfiguration
import com.dradalin.ui.core.button.standard.ClerkButtonDefaults
import com.dradalin.ui.core.button.standard.buildButtonTokens
import com.dradalin.ui.core.dimens.dp12
import com.dradalin.ui.core.dimens.dp8
import com.dradalin.ui.core.dimens.dp80
import com.dradalin.ui.core.input.ClerkTextField
import com.dradalin.ui.core.input.codeInputFieldLambda
import com.dradalin.ui.core.input.phoneNumberFieldLambda
import com.dradalin.ui.core.input.stateVariantsLambda
import com.dradalin.ui.core.input.themedLambda
import com.dradalin.ui.core.menu.DropDownItem
import com.dradalin.ui.core.menu.ItemMoreMenu
import com.dradalin.ui.core.scaffold.ClerkThemedAuthScaffold
import com.dradalin.ui.core.scaffold.ClerkThemedAuthScaffoldPreviews
import com.dradalin.ui.core.scaffold.ClerkThemedProfileScaffoldPreviews
import com.dradalin.ui.organizationprofile.domains.OrganizationVerifiedDomainsView
import com.dradalin.ui.signin.clienttrust.EmailCodePreview
import com.dradalin.ui.signin.clienttrust.SignInClientTrustView
import com.dradalin.ui.signin.code.PhoneCodePreview
import com.dradalin.ui.signin.code.SignInFactorCodeView
import com.dradalin.ui.signin.password.reset.ResetPasswordViewModel
import com.dradalin.ui.organizationprofile.invite.OrganizationInviteMembersView
import com.dradalin.ui.organizationprofile.members.OrganizationMembersView
import com.dradalin.ui.theme.ClerkMaterialTheme
import com.dradalin.ui.userprofile.UserProfileView
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.launch
import com.dradalin.ui.organizationprofile.OrganizationProfileView
import com.dradalin.ui.organizationprofile.create.OrganizationCreateView
import com.dradalin.ui.organizationprofile.custom.LocalOrganizationProfileCustomNavigator
import com.dradalin.ui.organizationprofile.custom.OrganizationProfileCustomRow
import com.dradalin.ui.organizationprofile.custom.OrganizationProfileCustomRowPlacement
import com.dradalin.ui.organizationprofile.custom.OrganizationProfileRow
import com.dradalin.ui.organizationprofile.custom.OrganizationProfileRowIcon
import com.dradalin.ui.organizationprofile.custom.OrganizationProfileSection
import com.dradalin.ui.organizationprofile.previewLambda
import java.io.File
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * Account UI: args = a screen or preview name (see [screen]); then steps, each `click=<text or
 * description>` or `type=<field text, tag or description>=<value>` (an empty field name types into
 * the first field; `replace=` replaces the field's text instead), or `pick=<image file>` (answers the
 * image picker the screen opened). Seeds the sign-in service stand-in as the host would, shows the
 * screen in a ComponentActivity, runs the steps, prints the screen and the service's log lines.
 */
object AccountUi : Example {
    /**
     * Steps run in order, each followed by an idle wait, so a later step can target a dialog, page
     * or snackbar that an earlier step opened.
     */
    override fun run(args: List<String>, rule: ComposeTestRule) {
        // Seeding has to come before `screen(name)`, because some branches rewrite the seeded
        // client while the name is being resolved, before anything composes.
        seed()
        // With no arguments the default app bar is shown; any `|`-separated extras after the name
        // are parsed only by the auth screens.
        val name = args.firstOrNull() ?: "appbar"
        val content = screen(name)
        lateinit var activity: ComponentActivity
        // The activity is kept for "pick" steps, which answer its pending start-for-result through
        // the Robolectric shadow. `setContent` runs inside `onActivity`, so it executes on the
        // main thread.
        ActivityScenario.launch(ComponentActivity::class.java).onActivity { activity = it; it.setContent { content() } }
        // Lets the first composition and its launched effects settle before the first step looks
        // up nodes.
        rule.waitForIdle()
        for (step in args.drop(1)) {
            // Appending an empty string lets a short step still destructure into three parts. For
            // example, "click=Save" gives ("click", "Save", "") and "type==hi" gives ("type", "",
            // "hi"). The limit of 3 keeps later '=' inside the value, so "type=Code=a=b" types
            // "a=b".
            val (action, target, value) = (step.split('=', limit = 3) + "").take(3)
            println("step: $step")
            // Any other action throws with the step text. "type" and "replace" share one lookup:
            // with an empty target the first settable field matches, otherwise a settable field
            // whose text contains the target, or whose test tag or content description equals it.
            when (action) {
                // A sheet, dialog or menu is a window of its own: a click goes to the topmost window's control.
                "click" -> rule.onAllNodes((hasText(target) or hasContentDescription(target)) and hasClickAction() and inTopWindow(rule)).onFirst().performClick()
                "type", "replace" -> rule.onAllNodes(if (target.isEmpty()) hasSetTextAction() else hasSetTextAction() and (hasText(target, substring = true) or hasTestTag(target) or hasContentDescription(target))).onFirst()
                    .run { if (action == "type") performTextInput(typed(value)) else performTextReplacement(value) }
                "pick" -> shadowOf(activity).run { receiveResult(nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(target).absoluteFile))) }
                else -> error("unknown step: $step")
            }
            // Waiting here lets recomposition, coroutines launched by the step and any new window
            // finish before the next step or the final print.
            rule.waitForIdle()
        }
        // The screen is labelled by the bare name, without the `|` extras that only parameterise
        // auth screens.
        rule.showScreen(name.substringBefore('|'))
        // Only lines under the service's log tag are echoed; these include the "Sent code" lines
        // that a `@code` value reads.
        ShadowLog.getLogsForTag("Clerk").forEach { println("Clerk: ${it.msg}") }
        // Ends with the client's sign-in and active session id, so a completed sign-in or a
        // session switch shows in the output.
        println("sign-in: ${Clerk.client.signIn}, active session: ${Clerk.client.lastActiveSessionId}")
    }

    /** The screens and previews by name; each part adds its own lines. */
    fun screen(name: String): @Composable () -> Unit =
        when (name.substringBefore('|')) {
            "appbar" -> defaultAppBar
            "appbar-plain" -> plainAppBar
            "appbar-themed" -> themedAppBar
            "appbar-email" -> emailAppBar
            "appbar-logo" -> compositionLocalAppBar
            "code" -> codeInputFieldLambda
            "phone" -> phoneNumberFieldLambda
            "textfields" -> themedLambda
            "textfields-error" -> stateVariantsLambda
            "auth-textfield" -> ClerkThemedAuthScaffoldPreviews.textFieldPreview()
            "profile-security" -> ClerkThemedProfileScaffoldPreviews.securityScaffold
            "menu" -> { { MoreMenu() } }
            "buttons" -> { { Buttons() } }
            "domains" -> { { OrganizationVerifiedDomainsView(Clerk.organization!!, Clerk.organizationMembership) { println("back") } } }
            "profile" -> { { UserProfileView(onDismiss = { println("dismissed") }, onAddAccount = { println("add account") }, onSignOut = { println("signed out") }) } }
            "mfa-options" -> preview("mfa.UserProfileAddMfaBottomSheetContentPreviewsKt", "themedAddMfaBottomSheetPreview")
            "mfa-options-sms" -> preview("mfa.UserProfileAddMfaBottomSheetContentPreviewsKt", "themedAddMfaBottomSheetDefaultPreview")
            "mfa-options-backup" -> preview("mfa.UserProfileAddMfaBottomSheetContentPreviewsKt", "themedAddMfaBottomSheetWithoutDividerPreview")
            "sms-rows" -> preview("mfa.UserProfileMfaAddSmsViewPreviewsKt", "smsRowsPreview")
            "sms-select" -> preview("mfa.UserProfileMfaAddSmsViewPreviewsKt", "themedSmsPhoneSelectionPreview")
            "sms-sheet" -> preview("mfa.UserProfileMfaAddSmsViewPreviewsKt", "themedSmsSheetPreview")
            "button-row" -> preview("common.UserProfileButtonRowKt", "PreviewUserProfileButtonRow")
            "auth" -> { { AuthScreen(name) } }
            "auth-static" -> { { AuthScreen(name, showIdentifierEdit = false) } }
            "auth-logo" -> { Clerk.organizationLogoUrl = "https://example.com/logo.png"; { AuthScreen(name) } }
            "auth-topbar" -> { { AuthScreen(name, topBarContent = { Text("Help") }) } }
            "PhoneCodePreview" -> { { PhoneCodePreview() } }
            "EmailCodePreview" -> { { EmailCodePreview() } }
            "client-trust" -> {
                // The sign-in's status is set before the flow composes, so the client-trust view
                // starts from a sign-in needing client trust. If no sign-in exists, the safe call
                // leaves `signIn` null.
                Clerk.client = Clerk.client.copy(signIn = Clerk.client.signIn?.copy(status = "needs_client_trust"))
                // The destination is placed on top of AuthStart by SignInFlow, so going back from
                // it shows the start screen.
                val flow: @Composable () -> Unit = { SignInFlow(AuthDestination.SignInClientTrust(Factor("email_code", "grace@example.com"))) }
                flow
            }
            "reset-password" -> { { NewPasswordForm(forSignIn = false) } }
            "members" -> { { MembersHost("orgmem_ada") } }
            "members-member" -> { { MembersHost("orgmem_grace") } }
            "members-stale" -> { Clerk.client = Clerk.client.copy(lastActiveSessionId = "sess_grace"); { MembersHost("orgmem_ada") } }
            "organization-profile" -> { { OrganizationProfile() } }
            "organization-profile-member" -> { Clerk.client = Clerk.client.run { copy(sessions = sessions.map { it.copy(lastActiveOrganizationId = "org_engines") }, lastActiveSessionId = "sess_grace") }; { OrganizationProfile() } }
            "organization-profile-custom" -> { { OrganizationProfile(custom = true) } }
            "organization-profile-preview" -> previewLambda
            "organization-create" -> { { OrganizationCreate() } }
            "organization-create-skip" -> { { OrganizationCreate(requiresInviteStep = false) } }
            else ->
                if (name.startsWith("signin-code-")) { { SignInFlow(AuthDestination.SignInFactorCode(Factor(name.removePrefix("signin-code-"), "grace@example.com"))) } }
                else error("unknown screen: $name")
        }

    /**
     * Each dialog, sheet or popup has its own semantics root, and this code treats the last root
     * in the list as the topmost window. The matcher keeps only nodes under that root, so a
     * covered control with the same text is skipped. It is rebuilt for every click, so it follows
     * whichever window is on top at that step.
     */
    private fun inTopWindow(rule: ComposeTestRule): SemanticsMatcher {
        val top = rule.onAllNodes(isRoot()).fetchSemanticsNodes().last().root
        return SemanticsMatcher("in the topmost window") { it.root == top }
    }

    /** A user profile file's private preview, called as the preview tool calls it. */
    private fun preview(fileClass: String, function: String): @Composable () -> Unit = {
        Class.forName("com.dradalin.ui.userprofile.$fileClass").declaredMethods.first { it.name == function }
            .apply { isAccessible = true }.invoke(null, currentComposer, 0)
    }

    /** The host's part: a signed-in admin with a second session, an organization and a sign-in in progress. */
    private fun seed() {
        // The admin user gets an email, a phone number and a passkey, so profile screens have a
        // row in each of those sections. The primary email id names that user's only email.
        val ada = User("user_ada", "Ada", "Lovelace", "ada", emailAddresses = listOf(EmailAddress("idn_ada", "ada@example.com")), primaryEmailAddressId = "idn_ada", phoneNumbers = listOf(PhoneNumber("idn_ada_phone", "+15555550100")), passkeys = listOf(Passkey("pk_ada", "Pixel 8")))
        val grace = User("user_grace", "Grace", "Hopper", "grace", emailAddresses = listOf(EmailAddress("idn_grace", "grace@example.com")))
        val organization = Organization("org_engines", "Analytical Engines", "analytical-engines")
        // The collections are appended to rather than replaced, so calling seed twice in one
        // process would add every entry twice.
        Clerk.users += listOf(ada, grace)
        // Only the admin user gets a password.
        Clerk.passwords["user_ada"] = "difference-engine"
        Clerk.organizations += organization
        // The admin membership has role org:admin and the second user's has org:member; the
        // "members-member" screen views the page through the latter.
        Clerk.memberships += OrganizationMembership("orgmem_ada", organization, "org:admin", PublicUserData("user_ada", "ada@example.com"))
        Clerk.memberships += OrganizationMembership("orgmem_grace", organization, "org:member", PublicUserData("user_grace", "grace@example.com"))
        // One invitation and two membership requests give the members page non-empty invitation
        // and request lists.
        Clerk.invitations += OrganizationInvitation("orginv_1", organization.id, "charles@example.com")
        Clerk.membershipRequests += OrganizationMembershipRequest("orgreq_1", organization.id, PublicUserData("user_alan", "alan@example.com"))
        Clerk.membershipRequests += OrganizationMembershipRequest("orgreq_2", organization.id, PublicUserData("user_mary", "mary@example.com"))
        // Ten more plain members bring the organization to twelve memberships in all.
        for (i in 1..10) Clerk.memberships += OrganizationMembership("orgmem_$i", organization, "org:member", PublicUserData("user_$i", "member$i@example.com"))
        // One domain is left unverified and one is verified with the "automatic_invitation" mode,
        // so the domains view shows both kinds.
        Clerk.domains += OrganizationDomain("dmn_1", organization.id, "example.com")
        Clerk.domains += OrganizationDomain("dmn_2", organization.id, "engines.example", "automatic_invitation", verified = true)
        // Two sessions are set up. The admin's is active and has the organization as its fifth
        // argument; the second user's has none. The sign-in in progress uses the second user's
        // email, which the sign-in screens act on.
        Clerk.client =
            Client(
                sessions = listOf(
                    Session("sess_ada", ada, 2, PublicUserData("user_ada", "ada@example.com"), organization.id),
                    Session("sess_grace", grace, 1, PublicUserData("user_grace", "grace@example.com")),
                ),
                lastActiveSessionId = "sess_ada",
                signIn = SignIn("sia_1", "grace@example.com"),
            )
    }
}

/**
 * ClerkThemedAuthScaffold over the seeded service; name = `auth…|<title>|<subtitle>|<identifier>` (empty or
 * left out = none). Its content shows who is signed in, and "Continue" tries a code the service never sent and
 * shows the service's error through the scaffold's snackbar host.
 */
@Composable
private fun AuthScreen(name: String, showIdentifierEdit: Boolean = true, topBarContent: (@Composable () -> Unit)? = null) {
    // The text after each '|' is padded to three parts and empty parts become null. "auth|Hi||x"
    // gives title "Hi", no subtitle and identifier "x"; a bare "auth" gives three nulls, and the
    // title then shows as empty text.
    val (title, subtitle, identifier) = (name.split('|').drop(1) + List(3) { "" }).map { it.ifEmpty { null } }
    // The snackbar state and the scope are remembered across recompositions. The scope belongs to
    // this composition, so a pending Continue attempt is cancelled if the screen leaves.
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    // Collecting the user flow recomposes the "Signed in" line whenever the active user changes.
    val user by Clerk.userFlow.collectAsState()
    ClerkThemedAuthScaffold(
        title = title.orEmpty(),
        snackbarHostState = snackbarHostState,
        onBackClick = { println("back") },
        subtitle = subtitle,
        topBarContent = topBarContent,
        identifier = identifier,
        showIdentifierEdit = showIdentifierEdit,
        onIdentifierEdit = { println("edit identifier") },
    ) {
        Text("Signed in: ${user?.fullName() ?: "nobody"}")
        ClerkButton("Continue", onClick = {
            scope.launch {
                // The `!!` requires a sign-in in progress, which seed provides. Only a Failure
                // reaches the snackbar; a success shows only through the client and user state.
                val result = Clerk.client.signIn!!.attemptFirstFactor(SignIn.AttemptFirstFactorParams.EmailCode("000000"))
                if (result is ClerkResult.Failure) snackbarHostState.showSnackbar(result.errorMessage)
            }
        })
    }
}

/** The members page as the organization profile hosts it, seen with the given membership: Invite opens the invite page, whose end bumps the reload key. */
@Composable
private fun MembersHost(membershipId: String) {
    // The two pages are swapped in place, with no navigation stack. `reloadKey` goes to the
    // members view, and bumping it after inviting hands that view a new key.
    var inviting by remember { mutableStateOf(false) }
    var reloadKey by remember { mutableIntStateOf(0) }
    // `first()` takes the first organization in the service's list, which seed added.
    val organization = Clerk.organizations.first()
    if (inviting) {
        // When the invite page finishes, this prints the emails of invitations whose status is
        // "pending". It then bumps the key and switches back to the members page.
        OrganizationInviteMembersView(organization) { println("invite done: ${Clerk.invitations.filter { it.status == "pending" }.map { it.emailAddress }}"); reloadKey++; inviting = false }
    } else {
        // The membership passed decides whose view the page is seen from. `first` throws
        // NoSuchElementException if the id was never seeded.
        OrganizationMembersView(organization, Clerk.memberships.first { it.id == membershipId }, { println("back") }, reloadKey) { inviting = true }
    }
}

/**
 * OrganizationProfileView as the host shows it, printing the organization as the service holds it
 * and when the view leaves; with [custom], the two custom rows (Billing at the profile section's
 * start, Audit log after Members) open a page that shows its route and drives the navigator: "Next"
 * pushes "<route>/details", "Back" goes back one, "Root" back to the root.
 */
@Composable
private fun OrganizationProfile(custom: Boolean = false) {
    // Because the session is collected, the effect restarts and prints the organization each time
    // the session value changes, for example after switching or leaving an organization.
    val session by Clerk.sessionFlow.collectAsState()
    LaunchedEffect(session) { println("organization: ${Clerk.organization}") }
    // Both custom rows are passed in both modes; only `customContent` depends on `custom`, and it
    // is null without it.
    OrganizationProfileView(
        customRows = listOf(
            OrganizationProfileCustomRow("billing", "Billing", OrganizationProfileRowIcon(R.drawable.ic_sign), OrganizationProfileCustomRowPlacement.SectionStart(OrganizationProfileSection.Profile)),
            OrganizationProfileCustomRow("audit", "Audit log", OrganizationProfileRowIcon(R.drawable.ic_search), OrganizationProfileCustomRowPlacement.After(OrganizationProfileRow.Members)),
        ),
        customContent = if (custom) { route -> CustomPage(route) } else null,
        onDismiss = { println("onDismiss") },
        onSignOut = { println("onSignOut; organizations: ${Clerk.organizations}") },
    )
}

/** The create-organization screen as the host shows it to Ada: prints the active session's organization as it changes, and the flow's end. */
@Composable
private fun OrganizationCreate(requiresInviteStep: Boolean = true) {
    // Keying the effect on the collected session prints the active organization after each session
    // change, such as when a newly created organization becomes active.
    val session by Clerk.sessionFlow.collectAsState()
    LaunchedEffect(session) { println("active organization: ${Clerk.organization}") }
    OrganizationCreateView(onBack = { println("back") }, onSkipInvite = { println("onSkipInvite") }, requiresInviteStep = requiresInviteStep)
}

/**
 * The page drives whatever navigator the composition local holds at the point where the profile
 * view composes it.
 */
@Composable
private fun CustomPage(route: String) {
    val navigator = LocalOrganizationProfileCustomNavigator.current
    Column(Modifier.background(ClerkMaterialTheme.colors.background).padding(dp12), verticalArrangement = Arrangement.spacedBy(dp8)) {
        Text("Custom page: $route")
        // Each push appends "/details" to the current route. From "billing" the page goes to
        // "billing/details", then "billing/details/details".
        Button(onClick = { navigator.push("$route/details") }) { Text("Next") }
        Button(onClick = { navigator.navigateBack() }) { Text("Back") }
        Button(onClick = { navigator.popToRoot() }) { Text("Root") }
    }
}

/** ItemMoreMenu with an enabled, a disabled, a hidden and a danger item; the pick is shown and printed. */
@Composable
private fun MoreMenu() {
    // `picked` holds whatever `onItemSelected` passes and starts as "nothing". It is shown in the
    // row and printed on every selection.
    var picked by remember { mutableStateOf("nothing") }
    Row(Modifier.fillMaxWidth().background(ClerkMaterialTheme.colors.background).padding(dp12)) {
        Text("Picked: $picked", Modifier.weight(1f))
        ItemMoreMenu(
            items = persistentListOf(
                DropDownItem("edit", "Edit"),
                DropDownItem("archive", "Archive", enabled = false),
                DropDownItem("secret", "Secret", isHidden = true),
                DropDownItem("remove", "Remove", isDanger = true),
            ),
            onItemSelected = { picked = it; println("selected: $it") },
        )
    }
}

/** A Small button per style × emphasis, enabled and disabled, then a custom background, loading and icons; each prints its tokens. */
@Composable
private fun Buttons() {
    Column(Modifier.background(ClerkMaterialTheme.colors.background).padding(dp12), verticalArrangement = Arrangement.spacedBy(dp8)) {
        // Because `disabled` is the outer loop, every enabled row comes first and the disabled
        // rows follow. Each row holds one style with one Small button per emphasis.
        for (disabled in listOf(false, true)) for (style in ClerkButtonConfiguration.ButtonStyle.entries) {
            Row(horizontalArrangement = Arrangement.spacedBy(dp8)) {
                // The label column is a fixed 80dp wide so the buttons line up; disabled rows add
                // "off" on a second line.
                Text(style.name + if (disabled) "\noff" else "", Modifier.width(dp80))
                for (emphasis in ClerkButtonConfiguration.Emphasis.entries) {
                    TokensButton(emphasis.name, ClerkButtonDefaults.configuration(style, emphasis, ClerkButtonConfiguration.Size.Small), disabled)
                }
            }
        }
        // The custom background is shown disabled, so its printed tokens show how a custom colour
        // combines with the disabled state.
        TokensButton("Custom", ClerkButtonDefaults.configuration(backgroundColor = Color(0xFF0E7490)), disabled = true)
        ClerkButton("Saving", onClick = {}, isLoading = true)
        ClerkButton(
            "Add",
            onClick = {},
            icons = ClerkButtonDefaults.icons(startIcon = R.drawable.ic_plus, endIcon = R.drawable.ic_edit, endIconColor = Color(0xFFFDE68A)),
            contentPadding = ClerkButtonDefaults.padding(horizontal = dp8).let { androidx.compose.foundation.layout.PaddingValues(it.horizontal, it.vertical) },
        )
    }
}

/**
 * Tokens are rebuilt on every composition, but the print is keyed on configuration and flag, so
 * each button prints once unless those change.
 */
@Composable
private fun TokensButton(text: String, configuration: ClerkButtonConfiguration, disabled: Boolean) {
    val tokens = buildButtonTokens(configuration, disabled)
    LaunchedEffect(configuration, disabled) {
        with(configuration) {
            // " custom" is added only when the configuration carries its own background colour.
            println(
                "$style $emphasis $size${if (disabled) " disabled" else ""}${backgroundColor?.let { " custom" } ?: ""} -> " +
                    "height ${tokens.height}, text ${tokens.textStyle.fontSize}, border ${tokens.borderWidth}, shadow ${tokens.hasShadow}, " +
                    "foreground ${hex(tokens.foreground)}, background ${hex(tokens.backgroundColor)}",
            )
        }
    }
    // `enabled` is the inverse of the same flag passed to `buildButtonTokens`, so the printed
    // tokens describe the drawn state.
    ClerkButton(text, onClick = { println("clicked $text") }, enabled = !disabled, configuration = configuration)
}

/** A typed value; `@code` stands for the last code the service sent (its log line), as the reader of that message would type it. */
private fun typed(value: String) =
    if (value != "@code") value
    else ShadowLog.getLogsForTag("Clerk").last { it.msg.startsWith("Sent code ") }.msg.split(' ')[2]

/**
 * Formats the ARGB value as eight upper-case hex digits, alpha first; opaque white prints
 * "#FFFFFFFF".
 */
private fun hex(color: Color) = "#%08X".format(color.toArgb())

/** The host's sign-in flow: the screen on top of the AuthState's back stack, printed as it changes. */
@Composable
private fun SignInFlow(start: AuthDestination) {
    // The back stack starts as AuthStart under the given destination, so navigating back from the
    // start screen lands on AuthStart. The lambda prints once the sign-in completes.
    val authState = remember { AuthState(listOf(AuthDestination.AuthStart, start)) { println("sign-in complete") } }
    // `toList()` copies the stack, and keys compare by content, so the effect prints again
    // whenever the screens on the stack change.
    LaunchedEffect(authState.backStack.toList()) { println("screens: ${authState.backStack.toList()}") }
    // Both code views get this same lambda, so a back press from either prints "cancelled" before
    // popping.
    val back = { println("cancelled"); authState.navigateBack() }
    // Views inside read this state through LocalAuthState, so their navigation changes the same
    // back stack this function renders.
    CompositionLocalProvider(LocalAuthState provides authState) {
        // Only the destination on top is composed; the ones below stay on the stack without any
        // UI.
        when (val screen = authState.backStack.last()) {
            // With no sign-in in progress, the identifier prints as "null".
            AuthDestination.AuthStart -> Text("Start: sign in as ${Clerk.client.signIn?.identifier}")
            is AuthDestination.SignInFactorCode -> SignInFactorCodeView(screen.factor, back)
            is AuthDestination.SignInClientTrust -> SignInClientTrustView(screen.factor, back)
            // On this path the new password is applied to the sign-in in progress.
            AuthDestination.SignInSetNewPassword -> NewPasswordForm(forSignIn = true)
        }
    }
}

/** A new password for the sign-in in progress, or for the signed-in user's session task; shows the view state. */
@Composable
private fun NewPasswordForm(forSignIn: Boolean) {
    // `viewModel()` is scoped to the nearest ViewModelStoreOwner, here the hosting activity, so
    // its state outlives recomposition.
    val viewModel: ResetPasswordViewModel = viewModel()
    val state by viewModel.state.collectAsState()
    // The password is kept only in this remembered state and is read when the button is clicked.
    var password by remember { mutableStateOf("") }
    // Each new view-model state is printed once, as the effect restarts on it.
    LaunchedEffect(state) { println("reset password: $state") }
    Column(Modifier.fillMaxWidth().background(ClerkMaterialTheme.colors.background).padding(dp12), verticalArrangement = Arrangement.spacedBy(dp8)) {
        ClerkTextField(password, { password = it }, label = "New password")
        // The sign-in path keeps other sessions, while the signed-in path signs them out. Each
        // `!!` requires its object to exist: a sign-in in progress for the first, a signed-in user
        // for the second.
        ClerkButton("Reset password", onClick = {
            if (forSignIn) viewModel.resetPassword(Clerk.client.signIn!!, password, signOutOthers = false)
            else viewModel.updatePassword(Clerk.user!!, password, signOutOthers = true)
        })
        Text("State: $state")
    }
}
