package examples

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.dradalin.api.Clerk
import com.dradalin.api.network.model.client.Client
import com.dradalin.api.organizations.Organization
import com.dradalin.api.organizations.OrganizationDomain
import com.dradalin.api.organizations.OrganizationInvitation
import com.dradalin.api.organizations.OrganizationMembership
import com.dradalin.api.organizations.OrganizationMembershipRequest
import com.dradalin.api.session.Session
import com.dradalin.api.signin.SignIn
import com.dradalin.api.user.EmailAddress
import com.dradalin.api.user.PublicUserData
import com.dradalin.api.user.User
import com.dradalin.ui.R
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
import com.dradalin.ui.core.input.codeInputFieldLambda
import com.dradalin.ui.core.input.phoneNumberFieldLambda
import com.dradalin.ui.core.input.stateVariantsLambda
import com.dradalin.ui.core.input.themedLambda
import com.dradalin.ui.core.menu.DropDownItem
import com.dradalin.ui.core.menu.ItemMoreMenu
import com.dradalin.ui.core.scaffold.ComposableSingletonsClerkThemedAuthScaffold
import com.dradalin.ui.core.scaffold.ComposableSingletonsClerkThemedProfileScaffold
import com.dradalin.ui.organizationprofile.invite.OrganizationInviteMembersView
import com.dradalin.ui.organizationprofile.members.OrganizationMembersView
import com.dradalin.ui.theme.ClerkMaterialTheme
import kotlinx.collections.immutable.persistentListOf
import org.robolectric.shadows.ShadowLog

/**
 * Account UI: args = a screen or preview name (see [screen]); then steps, each `click=<text or
 * description>` or `type=<field text, tag or description>=<value>` (an empty field name types into
 * the first field). Seeds the sign-in service stand-in as the host would, shows the screen in a
 * ComponentActivity, runs the steps, prints the screen and the service's log lines.
 */
object AccountUi : Example {
    override fun run(args: List<String>, rule: ComposeTestRule) {
        seed()
        val name = args.firstOrNull() ?: "appbar"
        val content = screen(name)
        ActivityScenario.launch(ComponentActivity::class.java).onActivity { it.setContent { content() } }
        for (step in args.drop(1)) {
            val (action, target, value) = (step.split('=', limit = 3) + "").take(3)
            println("step: $step")
            when (action) {
                "click" -> rule.onAllNodes((hasText(target) or hasContentDescription(target)) and hasClickAction()).onFirst().performClick()
                "type" -> rule.onAllNodes(if (target.isEmpty()) hasSetTextAction() else hasSetTextAction() and (hasText(target, substring = true) or hasTestTag(target) or hasContentDescription(target))).onFirst().performTextInput(value)
                else -> error("unknown step: $step")
            }
            rule.waitForIdle()
        }
        rule.showScreen(name)
        ShadowLog.getLogsForTag("Clerk").forEach { println("Clerk: ${it.msg}") }
    }

    /** The screens and previews by name; each part adds its own lines. */
    fun screen(name: String): @Composable () -> Unit =
        when (name) {
            "appbar" -> defaultAppBar
            "appbar-plain" -> plainAppBar
            "appbar-themed" -> themedAppBar
            "appbar-email" -> emailAppBar
            "appbar-logo" -> compositionLocalAppBar
            "code" -> codeInputFieldLambda
            "phone" -> phoneNumberFieldLambda
            "textfields" -> themedLambda
            "textfields-error" -> stateVariantsLambda
            "auth-textfield" -> ComposableSingletonsClerkThemedAuthScaffold.textFieldPreview()
            "profile-security" -> ComposableSingletonsClerkThemedProfileScaffold.securityScaffold
            "menu" -> { { MoreMenu() } }
            "buttons" -> { { Buttons() } }
            "members" -> { { MembersHost("orgmem_ada") } }
            "members-member" -> { { MembersHost("orgmem_grace") } }
            "members-stale" -> { Clerk.client = Clerk.client.copy(lastActiveSessionId = "sess_grace"); { MembersHost("orgmem_ada") } }
            else -> error("unknown screen: $name")
        }

    /** The host's part: a signed-in admin with a second session, an organization and a sign-in in progress. */
    private fun seed() {
        val ada = User("user_ada", "Ada", "Lovelace", "ada", emailAddresses = listOf(EmailAddress("idn_ada", "ada@example.com")), primaryEmailAddressId = "idn_ada")
        val grace = User("user_grace", "Grace", "Hopper", "grace", emailAddresses = listOf(EmailAddress("idn_grace", "grace@example.com")))
        val organization = Organization("org_engines", "Analytical Engines", "analytical-engines")
        Clerk.users += listOf(ada, grace)
        Clerk.passwords["user_ada"] = "difference-engine"
        Clerk.organizations += organization
        Clerk.memberships += OrganizationMembership("orgmem_ada", organization, "org:admin", PublicUserData("user_ada", "ada@example.com"))
        Clerk.memberships += OrganizationMembership("orgmem_grace", organization, "org:member", PublicUserData("user_grace", "grace@example.com"))
        Clerk.invitations += OrganizationInvitation("orginv_1", organization.id, "charles@example.com")
        Clerk.membershipRequests += OrganizationMembershipRequest("orgreq_1", organization.id, PublicUserData("user_alan", "alan@example.com"))
        Clerk.membershipRequests += OrganizationMembershipRequest("orgreq_2", organization.id, PublicUserData("user_mary", "mary@example.com"))
        for (i in 1..10) Clerk.memberships += OrganizationMembership("orgmem_$i", organization, "org:member", PublicUserData("user_$i", "member$i@example.com"))
        Clerk.domains += OrganizationDomain("dmn_1", organization.id, "example.com")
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

/** The members page as the organization profile hosts it, seen with the given membership: Invite opens the invite page, whose end bumps the reload key. */
@Composable
private fun MembersHost(membershipId: String) {
    var inviting by remember { mutableStateOf(false) }
    var reloadKey by remember { mutableIntStateOf(0) }
    val organization = Clerk.organizations.first()
    if (inviting) {
        OrganizationInviteMembersView(organization) { println("invite done: ${Clerk.invitations.filter { it.status == "pending" }.map { it.emailAddress }}"); reloadKey++; inviting = false }
    } else {
        OrganizationMembersView(organization, Clerk.memberships.first { it.id == membershipId }, { println("back") }, reloadKey) { inviting = true }
    }
}

/** ItemMoreMenu with an enabled, a disabled, a hidden and a danger item; the pick is shown and printed. */
@Composable
private fun MoreMenu() {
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
        for (disabled in listOf(false, true)) for (style in ClerkButtonConfiguration.ButtonStyle.entries) {
            Row(horizontalArrangement = Arrangement.spacedBy(dp8)) {
                Text(style.name + if (disabled) "\noff" else "", Modifier.width(dp80))
                for (emphasis in ClerkButtonConfiguration.Emphasis.entries) {
                    TokensButton(emphasis.name, ClerkButtonDefaults.configuration(style, emphasis, ClerkButtonConfiguration.Size.Small), disabled)
                }
            }
        }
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

@Composable
private fun TokensButton(text: String, configuration: ClerkButtonConfiguration, disabled: Boolean) {
    val tokens = buildButtonTokens(configuration, disabled)
    LaunchedEffect(configuration, disabled) {
        with(configuration) {
            println(
                "$style $emphasis $size${if (disabled) " disabled" else ""}${backgroundColor?.let { " custom" } ?: ""} -> " +
                    "height ${tokens.height}, text ${tokens.textStyle.fontSize}, border ${tokens.borderWidth}, shadow ${tokens.hasShadow}, " +
                    "foreground ${hex(tokens.foreground)}, background ${hex(tokens.backgroundColor)}",
            )
        }
    }
    ClerkButton(text, onClick = { println("clicked $text") }, enabled = !disabled, configuration = configuration)
}

private fun hex(color: Color) = "#%08X".format(color.toArgb())
