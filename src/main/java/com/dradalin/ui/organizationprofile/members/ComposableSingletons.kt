package com.dradalin.ui.organizationprofile.members

import L.C1_2
import L.i1_2
import N.f_2
import S4.w_2
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import b.t_2
import com.dradalin.ui.R
import com.dradalin.ui.core.dimens.dp18
import com.dradalin.ui.core.dimens.dp6
import com.dradalin.ui.theme.ClerkMaterialTheme
import j0.a_2
import j0.c_2
import k0.b_2
import s0.o_2

/** Composable lambdas shared by the organization members screen. */
object `ComposableSingletons$OrganizationMembersViewKt` {
    /**
     * Each lambda is created once and held in this object, so callers get the same instance on
     * every recomposition. The first six forward their receiver scope to the matching content
     * function.
     */
    val noMembersSectionsLambda: @Composable f_2.() -> Unit =
        {
            noMembersSectionsContent(this)
        }
    val fractionalWidthLambda: @Composable f_2.() -> Unit =
        {
            fractionalWidthContent(this)
        }
    val noMembersSectionsScopedLambda: @Composable f_2.() -> Unit =
        {
            noMembersSectionsScopedContent(this)
        }
    val roleSetMigrationNoticeLambda: @Composable f_2.() -> Unit =
        {
            roleSetMigrationNoticeContent(this)
        }
    val noInvitationsLambda: @Composable f_2.() -> Unit =
        {
            noInvitationsContent(this)
        }
    val noMembershipRequestsLambda: @Composable f_2.() -> Unit =
        {
            noMembershipRequestsContent(this)
        }
    val emptyLambda: @Composable () -> Unit =
        {
            emptyContent()
        }
    val youLambda: @Composable () -> Unit =
        {
            youContent()
        }
    val moreOptionsLambda: @Composable () -> Unit =
        {
            moreOptionsContent()
        }
    val changeRoleLambda: @Composable () -> Unit =
        {
            changeRoleContent()
        }
    val leadingIconLambda: @Composable () -> Unit =
        {
            leadingIconContent()
        }
    val removeMemberLambda: @Composable () -> Unit =
        {
            removeMemberContent()
        }
    val backLambda: @Composable () -> Unit =
        {
            backContent()
        }
    val trailingIconLambda: @Composable () -> Unit =
        {
            trailingIconContent()
        }
    val iconLambda: @Composable () -> Unit =
        {
            iconContent()
        }

    @Composable
    private fun noMembersSectionsContent(scaffoldContent: f_2) {
        EmptyMessage(W0.f_2.a(R.string.no_members_sections_available))
    }

    @Composable
    private fun fractionalWidthContent(scaffoldContent: f_2) {
        // The 0.72f value is repeated at 115 and 126. Change all three together so the placeholder
        // and both empty states keep the same proportions.
        val modifier = scaffoldContent.a(C1_2.h(o_2.V, 0.0f, 1, null), 0.72f)
        ListPlaceholder(modifier)
    }

    @Composable
    private fun noMembersSectionsScopedContent(scaffoldContent: f_2) {
        // This shows the same message as noMembersSectionsContent, so keep the two in step.
        EmptyMessage(W0.f_2.a(R.string.no_members_sections_available))
    }

    @Composable
    private fun roleSetMigrationNoticeContent(scaffoldContent: f_2) {
        val modifier =
            i1_2.p(
                C1_2.h(o_2.V, 0.0f, 1, null),
                dp18,
                0.0f,
                2,
                null,
            )
        Notice(W0.f_2.a(R.string.role_set_migration_notice), modifier)
    }

    @Composable
    private fun noInvitationsContent(scaffoldContent: f_2) {
        val modifier = scaffoldContent.a(C1_2.h(o_2.V, 0.0f, 1, null), 0.72f)
        EmptyState(
            R.drawable.ic_email,
            W0.f_2.a(R.string.no_invitations_sent),
            W0.f_2.a(R.string.no_invitations_sent_description),
            modifier,
        )
    }

    @Composable
    private fun noMembershipRequestsContent(scaffoldContent: f_2) {
        val modifier = scaffoldContent.a(C1_2.h(o_2.V, 0.0f, 1, null), 0.72f)
        EmptyState(
            R.drawable.ic_users,
            W0.f_2.a(R.string.no_membership_requests),
            W0.f_2.a(R.string.no_membership_requests_description),
            modifier,
        )
    }

    /**
     * This emits no UI, so passing emptyLambda fills a slot with nothing.
     */
    @Composable
    private fun emptyContent() {
    }

    @Composable
    private fun youContent() {
        // maxLines = 1 keeps the label on a single line.
        Text(
            text = W0.f_2.a(R.string.you),
            modifier = i1_2.p(o_2.V, dp6, 0.0f, 2, null),
            color = w_2.a(ClerkMaterialTheme.colors.foreground),
            maxLines = 1,
            style = ClerkMaterialTheme.typography.bodySmall,
        )
    }

    @Composable
    private fun moreOptionsContent() {
        // This icon has no visible label, so its description is what screen readers announce.
        Icon(
            imageVector = m0.a_2.a(c_2.a),
            contentDescription = W0.f_2.a(R.string.more_options),
            tint = w_2.a(ClerkMaterialTheme.colors.foreground),
        )
    }

    @Composable
    private fun changeRoleContent() {
        // Change role, remove member and back share menuItemTextStyle so the menu entries look
        // alike.
        Text(
            text = W0.f_2.a(R.string.change_role),
            style = menuItemTextStyle(),
        )
    }

    @Composable
    private fun leadingIconContent() {
        // A null contentDescription makes Compose treat this icon as decorative, so accessibility
        // services skip it. The same applies at 194 and 203.
        Icon(
            imageVector = b_2.a(a_2.a),
            contentDescription = null,
            tint = t_2.a(ClerkMaterialTheme.colors.foreground),
        )
    }

    @Composable
    private fun removeMemberContent() {
        Text(
            text = W0.f_2.a(R.string.remove_member),
            style = menuItemTextStyle(),
        )
    }

    @Composable
    private fun backContent() {
        Text(
            text = W0.f_2.a(R.string.back),
            style = menuItemTextStyle(),
        )
    }

    @Composable
    private fun trailingIconContent() {
        Icon(
            imageVector = k0.a_2.a(a_2.a),
            contentDescription = null,
            tint = t_2.a(ClerkMaterialTheme.colors.foreground),
        )
    }

    @Composable
    private fun iconContent() {
        Icon(
            imageVector = l0.a_2.a(j0.b_2.a),
            contentDescription = null,
            tint = t_2.a(ClerkMaterialTheme.colors.foreground),
        )
    }
}
