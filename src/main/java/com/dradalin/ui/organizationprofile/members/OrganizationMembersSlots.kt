/*
 * Supplies the organization members screen with ready-made composable slots: empty states, a
 * loading placeholder, a role-set notice, and the labels and icons for a member's action menu.
 * Each public val is a lambda that forwards to one private composable. The first six take a
 * LazyItemScope receiver and pass it on, so list-item content can size itself against the
 * enclosing lazy list. Because the vals live in an object, each is created once and callers always
 * get the same lambda reference.
 */
package com.dradalin.ui.organizationprofile.members

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dradalin.ui.R
import com.dradalin.ui.core.dimens.dp18
import com.dradalin.ui.core.dimens.dp6
import com.dradalin.ui.theme.ClerkMaterialTheme

/** Composable lambdas shared by the organization members screen. */
object OrganizationMembersSlots {
    /**
     * Extension lambdas on LazyItemScope are meant to be used as lazy list item content. Inside
     * them `this` is the item scope, which is handed to the private function for
     * fillParentMaxHeight.
     */
    val noMembersSectionsLambda: @Composable LazyItemScope.() -> Unit =
        {
            noMembersSectionsContent(this)
        }
    val loadingLambda: @Composable LazyItemScope.() -> Unit =
        {
            loadingContent(this)
        }
    val noTabsLambda: @Composable LazyItemScope.() -> Unit =
        {
            noTabsContent(this)
        }
    val roleSetMigrationNoticeLambda: @Composable LazyItemScope.() -> Unit =
        {
            roleSetMigrationNoticeContent(this)
        }
    val noInvitationsLambda: @Composable LazyItemScope.() -> Unit =
        {
            noInvitationsContent(this)
        }
    val noMembershipRequestsLambda: @Composable LazyItemScope.() -> Unit =
        {
            noMembershipRequestsContent(this)
        }
    /**
     * This and the remaining vals take no receiver, so they can be used outside a lazy list item.
     * This one draws nothing, because emptyContent has an empty body.
     */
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
    val changeRoleIconLambda: @Composable () -> Unit =
        {
            changeRoleIconContent()
        }
    val removeMemberLambda: @Composable () -> Unit =
        {
            removeMemberContent()
        }
    val backLambda: @Composable () -> Unit =
        {
            backContent()
        }
    val changeRoleArrowLambda: @Composable () -> Unit =
        {
            changeRoleArrowContent()
        }
    val backIconLambda: @Composable () -> Unit =
        {
            backIconContent()
        }

    /**
     * Shows the same string as noTabsContent, so the no-sections and no-tabs cases look identical
     * to the user.
     */
    @Composable
    private fun noMembersSectionsContent(itemScope: LazyItemScope) {
        EmptyMessage(stringResource(R.string.no_members_sections_available))
    }

    @Composable
    private fun loadingContent(itemScope: LazyItemScope) {
        // The 0.72f value is repeated in noInvitationsContent and noMembershipRequestsContent. Change
        // all three together so the placeholder and both empty states keep the same proportions.
        val modifier = with(itemScope) { Modifier.fillMaxWidth().fillParentMaxHeight(0.72f) }
        // The placeholder takes the full width and 72% of the list's viewport height, the same box
        // the invitation and request empty states use.
        ListPlaceholder(modifier)
    }

    @Composable
    private fun noTabsContent(itemScope: LazyItemScope) {
        EmptyMessage(stringResource(R.string.no_members_sections_available))
    }

    @Composable
    private fun roleSetMigrationNoticeContent(itemScope: LazyItemScope) {
        // Unlike the empty states, this sets no height from the item scope. It only fills the
        // width inside a dp18 horizontal inset.
        val modifier =
            Modifier.fillMaxWidth().padding(horizontal = dp18)
        Notice(stringResource(R.string.role_set_migration_notice), modifier)
    }

    @Composable
    private fun noInvitationsContent(itemScope: LazyItemScope) {
        // fillParentMaxHeight scales by the lazy list's height. For example, in a 600dp tall list
        // 0.72f gives this item 432dp, which keeps the empty state visually centered in most of
        // the viewport.
        val modifier = with(itemScope) { Modifier.fillMaxWidth().fillParentMaxHeight(0.72f) }
        // The arguments are positional (icon, title, description, modifier), so their order must
        // match EmptyState's parameter order.
        EmptyState(
            R.drawable.ic_email,
            stringResource(R.string.no_invitations_sent),
            stringResource(R.string.no_invitations_sent_description),
            modifier,
        )
    }

    @Composable
    private fun noMembershipRequestsContent(itemScope: LazyItemScope) {
        val modifier = with(itemScope) { Modifier.fillMaxWidth().fillParentMaxHeight(0.72f) }
        // Same layout as noInvitationsContent, with a users icon and the membership-request
        // strings.
        EmptyState(
            R.drawable.ic_users,
            stringResource(R.string.no_membership_requests),
            stringResource(R.string.no_membership_requests_description),
            modifier,
        )
    }

    @Composable
    private fun emptyContent() {
    }

    @Composable
    private fun youContent() {
        // maxLines = 1 keeps the label on a single line, with dp6 padding on each side.
        Text(
            text = stringResource(R.string.you),
            modifier = Modifier.padding(horizontal = dp6),
            color = ClerkMaterialTheme.colors.foreground,
            maxLines = 1,
            style = ClerkMaterialTheme.typography.bodySmall,
        )
    }

    @Composable
    private fun moreOptionsContent() {
        // This icon gets a real contentDescription, so screen readers announce the overflow
        // button, unlike the decorative icons further down.
        Icon(
            imageVector = Icons.Default.MoreVert,
            contentDescription = stringResource(R.string.more_options),
            tint = ClerkMaterialTheme.colors.foreground,
        )
    }

    @Composable
    private fun changeRoleContent() {
        // The change-role, remove-member and back labels all use menuItemTextStyle, so changing
        // that style changes all three menu entries together.
        Text(
            text = stringResource(R.string.change_role),
            style = menuItemTextStyle(),
        )
    }

    @Composable
    private fun changeRoleIconContent() {
        // A null contentDescription makes Compose treat this icon as decorative, so accessibility
        // services skip it. The same applies to changeRoleArrowContent and backIconContent.
        Icon(
            imageVector = Icons.Filled.Person,
            contentDescription = null,
            tint = ClerkMaterialTheme.colors.foreground,
        )
    }

    @Composable
    private fun removeMemberContent() {
        Text(
            text = stringResource(R.string.remove_member),
            style = menuItemTextStyle(),
        )
    }

    @Composable
    private fun backContent() {
        Text(
            text = stringResource(R.string.back),
            style = menuItemTextStyle(),
        )
    }

    /**
     * AutoMirrored icons flip in right-to-left layouts, so this arrow always points toward the end
     * of the reading direction.
     */
    @Composable
    private fun changeRoleArrowContent() {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = null,
            tint = ClerkMaterialTheme.colors.foreground,
        )
    }

    @Composable
    private fun backIconContent() {
        // Also auto-mirrored, so in a right-to-left layout the back arrow points right, matching
        // the direction users go back.
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = null,
            tint = ClerkMaterialTheme.colors.foreground,
        )
    }
}
