/*
 * Defines composable lambdas that draw ClerkTopAppBar in fixed setups, each with a back handler
 * that does nothing, so they render without navigation. Most wrap the bar in a Box filled with the
 * theme background and aligned to the top start. They differ in logo, back button, title, theme or
 * logo-content arguments. compositionLocalAppBar reuses noActionAppBar, so changes to that lambda
 * carry over.
 */
package com.dradalin.ui.core.appbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dradalin.api.ui.ClerkDesign
import com.dradalin.api.ui.ClerkTheme
import com.dradalin.ui.R
import com.dradalin.ui.core.composition.LocalLogoContent
import com.dradalin.ui.core.dimens.dp24
import com.dradalin.ui.core.extensions.withMediumWeight
import com.dradalin.ui.theme.ClerkMaterialTheme

internal val emptyContent: @Composable () -> Unit = {}

/**
 * The content description comes from a string resource, so it follows the app's locale resources.
 */
internal val backIcon: @Composable () -> Unit = {
	Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back), tint = ClerkMaterialTheme.colors.background)
}

internal val defaultAppBar: @Composable () -> Unit = {
	Box(modifier = Modifier.background(color = ClerkMaterialTheme.colors.background), contentAlignment = Alignment.TopStart) {
		ClerkTopAppBar(onBackPress = {})
	}
}

internal val plainAppBar: @Composable () -> Unit = {
	Box(modifier = Modifier.background(color = ClerkMaterialTheme.colors.background), contentAlignment = Alignment.TopStart) {
		ClerkTopAppBar(onBackPress = {}, showLogo = false)
	}
}

internal val themedAppBar: @Composable () -> Unit = {
	Box(modifier = Modifier.background(color = ClerkMaterialTheme.colors.background), contentAlignment = Alignment.TopStart) {
		// Sets only the design's border radius, to dp24, and leaves the other ClerkTheme and
		// ClerkDesign constructor parameters at their defaults.
		ClerkTopAppBar(onBackPress = {}, showLogo = false, clerkTheme = ClerkTheme(design = ClerkDesign(borderRadius = dp24)))
	}
}

internal val emailAppBar: @Composable () -> Unit = {
	Box(modifier = Modifier.background(color = ClerkMaterialTheme.colors.background), contentAlignment = Alignment.TopStart) {
		ClerkTopAppBar(onBackPress = {}, showBackButton = false, showLogo = true, title = "Add email address", backgroundColor = ClerkMaterialTheme.colors.background)
	}
}

/**
 * This bar has no Box wrapper and so draws no background of its own; compositionLocalAppBar adds
 * one.
 */
internal val noActionAppBar: @Composable () -> Unit = {
	ClerkTopAppBar(onBackPress = {}, showLogo = false)
}

internal val customLogoTitle: @Composable () -> Unit = {
	Text(text = "Custom logo", color = ClerkMaterialTheme.colors.background, style = ClerkMaterialTheme.typography.titleLarge.withMediumWeight())
}

internal val compositionLocalAppBar: @Composable () -> Unit = {
	Box(modifier = Modifier.background(color = ClerkMaterialTheme.colors.background), contentAlignment = Alignment.TopStart) {
		// Binds LocalLogoContent to customLogoTitle only inside noActionAppBar, so code there that
		// reads the local gets the text title.
		CompositionLocalProvider(LocalLogoContent provides customLogoTitle, content = noActionAppBar)
	}
}
