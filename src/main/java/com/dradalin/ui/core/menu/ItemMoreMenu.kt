package com.dradalin.ui.core.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.DpOffset
import com.dradalin.ui.R
import com.dradalin.ui.core.dimens.dp12
import com.dradalin.ui.theme.ClerkMaterialTheme
import kotlinx.collections.immutable.ImmutableList

/**
 * A generic "more options" (⋮) menu that accepts any item type [T].
 *
 * Each item is represented as a [DropDownItem] which holds a value of type [T] along with
 * display properties such as its label, icon, and danger flag. Consumers provide [items] and
 * [onItemSelected] receives the value of the selected item.
 *
 * Items flagged as danger have their label tinted with the theme's danger color to visually
 * distinguish destructive actions (e.g. Remove, Delete, Revoke). Hidden items are not rendered.
 *
 * @param T The type of the value associated with each dropdown item (e.g. an action enum,
 *   object, or primitive).
 * @param items The [DropDownItem] options to display.
 * @param onItemSelected Callback invoked with the selected item's value.
 * @param modifier Optional [Modifier] applied to the trigger [IconButton].
 * @param icon The icon displayed on the trigger button. Defaults to [Icons.Default.MoreVert].
 * @param tint The content color for the trigger icon.
 * @param contentDescription Accessibility description for the trigger icon.
 */
@Composable
internal fun <T> ItemMoreMenu(
    items: ImmutableList<DropDownItem<T>>,
    onItemSelected: (T) -> Unit,
    modifier: Modifier = Modifier,
    icon: ImageVector = Icons.Default.MoreVert,
    tint: Color = ClerkMaterialTheme.colors.palette.icon,
    contentDescription: String = stringResource(R.string.more_options),
) {
    // The open state is saved with rememberSaveable, so an open menu stays open after the activity
    // is recreated. It always starts closed.
    var expanded = rememberSaveable { mutableStateOf(false) }

    // Keep the latest callback for the item click handlers.
    val currentOnItemSelected by rememberUpdatedState(onItemSelected)

    // The box lets the trigger act as the menu anchor and write back expand and collapse changes.
    // The trigger's own click only ever opens the menu.
    ExposedDropdownMenuBox(
        expanded = expanded.value,
        onExpandedChange = { expanded.value = it },
    ) {
        // ── Trigger ──
        IconButton(
            modifier =
                modifier
                    .menuAnchor(
                        type = ExposedDropdownMenuAnchorType.PrimaryNotEditable,
                        enabled = true,
                    )
                    .semantics { role = Role.Button },
            onClick = { expanded.value = true },
        ) {
            Icon(
                imageVector = icon,
                contentDescription = contentDescription,
                tint = tint,
            )
        }

        // ── Menu ──
        val menuItemContentPadding = PaddingValues(dp12, dp12)
        // The menu is offset dp12 left and dp12 down from the anchor. Dismissing it, for example
        // by tapping outside, only closes it and reports no selection.
        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false },
            modifier =
                Modifier.height(IntrinsicSize.Min)
                    .background(ClerkMaterialTheme.colors.palette.background!!),
            offset = DpOffset(-dp12, dp12),
            shape = ClerkMaterialTheme.shape,
        ) {
            // Hidden items are skipped entirely, not disabled. If every item is hidden, the menu
            // opens empty.
            items.forEach { item ->
                if (!item.isHidden) {
                    // Tapping an item closes the menu first and then passes the item's value to
                    // the latest callback. Disabled items never fire onClick. Without an icon,
                    // leadingIcon is null and no icon slot is shown.
                    DropdownMenuItem(
                        leadingIcon = item.icon?.let { icon -> { Icon(icon, null) } },
                        text = {
                            Text(
                                text = item.label,
                                style = ClerkMaterialTheme.typography.bodyLarge,
                            )
                        },
                        onClick = {
                            expanded.value = false
                            currentOnItemSelected(item.value)
                        },
                        colors =
                            MenuDefaults.itemColors(
                                textColor =
                                    when {
                                        // A danger item takes the palette's danger color through a
                                        // non-null assertion, so it throws if that color is null.
                                        // Other items keep the surrounding content color.
                                        item.isDanger -> ClerkMaterialTheme.colors.palette.danger!!
                                        else -> LocalContentColor.current
                                    }
                            ),
                        contentPadding = menuItemContentPadding,
                        enabled = item.enabled,
                    )
                }
            }
        }
    }
}
