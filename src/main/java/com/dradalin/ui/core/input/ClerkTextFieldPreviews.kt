/*
 * Builds preview galleries of ClerkTextField in combinations of value, label, placeholder, leading
 * search icon and trailing cross icon. renderThemedField lays them out in a LazyColumn whose items
 * come from addPreviews. Each item calls a private lambda that forwards to one LazyItemScope
 * render function. renderStateVariants repeats the same seven setups in the same order in a plain
 * Column, adding isError = true to each. Every value is fixed and every onValueChange is a no-op,
 * so no field ever changes.
 */
package com.dradalin.ui.core.input

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.dradalin.ui.R
import com.dradalin.ui.core.dimens.dp12
import com.dradalin.ui.core.dimens.dp20
import com.dradalin.ui.theme.ClerkMaterialTheme

public val themedLambda: @Composable () -> Unit = {
    renderThemedField()
}

@Composable
public fun renderThemedField() {
    // LazyColumn composes items as they scroll into view; dp20 sets the gap between items and dp12
    // pads the list.
    LazyColumn(
        modifier = Modifier
            .background(ClerkMaterialTheme.colors.background)
            .padding(dp12),
        verticalArrangement = Arrangement.spacedBy(dp20, Alignment.Top),
    ) {
        // addPreviews extends LazyListScope, so it can only be called inside a lazy list builder
        // like this one.
        addPreviews()
    }
}

public val stateVariantsLambda: @Composable () -> Unit = {
    renderStateVariants()
}

@Composable
public fun renderStateVariants() {
    // A plain Column composes all seven children at once, unlike the lazy list above.
    Column(
        modifier = Modifier
            .background(ClerkMaterialTheme.colors.background)
            .padding(dp12),
        verticalArrangement = Arrangement.spacedBy(dp20, Alignment.Top),
        horizontalAlignment = Alignment.Start,
    ) {
        // Matches renderCrossIconField plus isError = true, so the same setup appears in its error
        // state.
        ClerkTextField(
            value = "Input",
            onValueChange = { /* no-op */ },
            trailingIcon = R.drawable.ic_cross,
            label = "Label",
            errorText = "Supporting text",
            isError = true,
        )
        // Empty counterpart of the field above, for comparing filled and empty error fields.
        ClerkTextField(
            value = "",
            onValueChange = { /* no-op */ },
            trailingIcon = R.drawable.ic_cross,
            label = "Label",
            errorText = "Supporting text",
            isError = true,
        )
        // Placeholder and a non-empty value together, as in renderPlaceholderField.
        ClerkTextField(
            value = "Input",
            onValueChange = { /* no-op */ },
            label = "Label",
            placeholder = "Placeholder",
            errorText = "Supporting text",
            isError = true,
        )
        ClerkTextField(
            value = "",
            onValueChange = { /* no-op */ },
            leadingIcon = R.drawable.ic_search,
            label = "Label",
            errorText = "Supporting text",
            isError = true,
        )
        // Both icons around a filled value, the error form of renderSearchIconField.
        ClerkTextField(
            value = "Input",
            onValueChange = { /* no-op */ },
            leadingIcon = R.drawable.ic_search,
            trailingIcon = R.drawable.ic_cross,
            label = "Label",
            errorText = "Supporting text",
            isError = true,
        )
        ClerkTextField(
            value = "",
            onValueChange = { /* no-op */ },
            leadingIcon = R.drawable.ic_search,
            trailingIcon = R.drawable.ic_cross,
            label = "Label",
            errorText = "Supporting text",
            isError = true,
        )
        // Last of the seven: label and supporting text only, with no icons.
        ClerkTextField(
            value = "Input",
            onValueChange = { /* no-op */ },
            label = "Label",
            errorText = "Supporting text",
            isError = true,
        )
    }
}

// Each text field preview goes into its own list item.
internal fun LazyListScope.addPreviews() {
    // item expects a LazyItemScope lambda; the private vals below already have that receiver, so
    // each is invoked with the item's own scope.
    item { inputWithCrossLambda() }
    item { emptyCrossLambda() }
    item { placeholderLambda() }
    item { emptySearchLambda() }
    item { searchAndCrossIconLambda() }
    item { emptySearchAndCrossLambda() }
    item { plainLabelLambda() }
}

/**
 * Each lambda only forwards to one render function; the LazyItemScope receiver lets it call that
 * extension.
 */
private val inputWithCrossLambda: @Composable LazyItemScope.() -> Unit = {
    renderCrossIconField()
}

private val emptyCrossLambda: @Composable LazyItemScope.() -> Unit = {
    renderEmptyCrossField()
}

private val placeholderLambda: @Composable LazyItemScope.() -> Unit = {
    renderPlaceholderField()
}

private val emptySearchLambda: @Composable LazyItemScope.() -> Unit = {
    renderEmptySearchField()
}

private val searchAndCrossIconLambda: @Composable LazyItemScope.() -> Unit = {
    renderSearchIconField()
}

private val emptySearchAndCrossLambda: @Composable LazyItemScope.() -> Unit = {
    renderEmptySearchAndCrossField()
}

private val plainLabelLambda: @Composable LazyItemScope.() -> Unit = {
    renderPlainField()
}

/**
 * Label, value and supporting text only; errorText is passed without isError.
 */
@Composable
private fun LazyItemScope.renderPlainField() {
    ClerkTextField(
        value = "Input",
        onValueChange = { /* no-op */ },
        label = "Label",
        errorText = "Supporting text",
    )
}

/**
 * Same as the plain field with a placeholder added while the value is non-empty.
 */
@Composable
private fun LazyItemScope.renderPlaceholderField() {
    ClerkTextField(
        value = "Input",
        onValueChange = { /* no-op */ },
        label = "Label",
        placeholder = "Placeholder",
        errorText = "Supporting text",
    )
}

/**
 * Filled value with a trailing cross icon and no leading icon.
 */
@Composable
private fun LazyItemScope.renderCrossIconField() {
    ClerkTextField(
        value = "Input",
        onValueChange = { /* no-op */ },
        trailingIcon = R.drawable.ic_cross,
        label = "Label",
        errorText = "Supporting text",
    )
}

/**
 * Empty value with only the leading search icon.
 */
@Composable
private fun LazyItemScope.renderEmptySearchField() {
    ClerkTextField(
        value = "",
        onValueChange = { /* no-op */ },
        leadingIcon = R.drawable.ic_search,
        label = "Label",
        errorText = "Supporting text",
    )
}

/**
 * Renders both the leading search and trailing cross icons over a filled value.
 */
@Composable
private fun LazyItemScope.renderSearchIconField() {
    ClerkTextField(
        value = "Input",
        onValueChange = { /* no-op */ },
        leadingIcon = R.drawable.ic_search,
        label = "Label",
        errorText = "Supporting text",
        trailingIcon = R.drawable.ic_cross,
    )
}

/**
 * Empty value with only the trailing cross icon.
 */
@Composable
private fun LazyItemScope.renderEmptyCrossField() {
    ClerkTextField(
        value = "",
        onValueChange = { /* no-op */ },
        trailingIcon = R.drawable.ic_cross,
        label = "Label",
        errorText = "Supporting text",
    )
}

/**
 * Both icons with an empty value; the arguments are named, so their order differs from
 * renderSearchIconField without effect.
 */
@Composable
private fun LazyItemScope.renderEmptySearchAndCrossField() {
    ClerkTextField(
        value = "",
        onValueChange = { /* no-op */ },
        trailingIcon = R.drawable.ic_cross,
        leadingIcon = R.drawable.ic_search,
        label = "Label",
        errorText = "Supporting text",
    )
}
