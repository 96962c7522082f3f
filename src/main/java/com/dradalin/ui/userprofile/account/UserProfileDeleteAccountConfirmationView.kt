/*
 * Shows a screen that deletes the account only after the user types the exact word DELETE, then
 * reacts to the view model's delete state. The composable collects DeleteAccountState from the
 * view model, and the button starts the deletion. Loading puts the button into its loading state.
 * Success resets the state and navigates back through the shared user profile state. Error passes
 * the message to onError and resets. Every exit path resets the state, so a later visit with the
 * same view model does not replay an old result.
 */
package com.dradalin.ui.userprofile.account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import colorutils.textColorFor

import com.dradalin.ui.R
import com.dradalin.ui.core.button.standard.ClerkButton
import com.dradalin.ui.core.button.standard.ClerkButtonConfiguration
import com.dradalin.ui.core.button.standard.ClerkButtonDefaults
import com.dradalin.ui.core.dimens.dp1
import com.dradalin.ui.core.dimens.dp24
import com.dradalin.ui.core.input.ClerkTextField
import com.dradalin.ui.core.spacers.Spacers
import com.dradalin.ui.theme.ClerkMaterialTheme
import com.dradalin.ui.userprofile.LocalUserProfileState
import com.dradalin.ui.userprofile.account.UserProfileAccountViewModel.DeleteAccountState

@Composable
internal fun UserProfileDeleteAccountConfirmationView(
    onError: (String) -> Unit,
    modifier: Modifier = Modifier,
    model: UserProfileAccountViewModel = viewModel(),
    onDismiss: () -> Unit,
) {
    val userProfileState = LocalUserProfileState.current

    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so a
    // result that arrives in the background is picked up once the screen is visible again.
    val state by model.state.collectAsStateWithLifecycle()

    // Plain remember keeps the typed text only for this composition, so it starts empty again
    // after a configuration change or a return to this screen.
    var confirmationText by remember { mutableStateOf("") }

    // Handle side effects
    LaunchedEffect(state) {
        // Keyed on state, this effect restarts on every state change; resetting before navigating
        // moves the flow off Success, so the same result cannot navigate twice.
        if (state is DeleteAccountState.Success) {
            model.resetDeleteAccountState()
            userProfileState.navigateBack()
        }
    }
    // This effect is only composed while the state is Error. The explicit cast is needed because a
    // delegated property cannot be smart-cast.
    if (state is DeleteAccountState.Error) {
        LaunchedEffect(state) {
            onError((state as DeleteAccountState.Error).message)
            model.resetDeleteAccountState()
        }
    }
    // Runs on any exit, including onDismiss or navigating back, so a pending Success or Error does
    // not fire when the screen is opened again with the same view model.
    DisposableEffect(Unit) {
        onDispose { model.resetDeleteAccountState() }
    }

    ClerkMaterialTheme {
        // The caller's modifier comes after the full width and surface background, so any padding
        // it adds falls inside the background.
        Column(
            modifier =
                Modifier.fillMaxWidth()
                    .background(ClerkMaterialTheme.colors.surface)
                    .then(modifier),
        ) {
            TopBar(onDismiss)
            HorizontalDivider(
                thickness = dp1,
                color = ClerkMaterialTheme.computedColors.borderPrimaryDefault,
            )

            Text(
                text = stringResource(id = R.string.are_you_sure_you_want_to_delete_your_account),
                modifier = Modifier.padding(horizontal = dp24).padding(top = dp24),
                color = textColorFor(ClerkMaterialTheme.colors.surface),
                style = ClerkMaterialTheme.typography.bodyLarge,
            )
            Spacers.Vertical.Spacer12()
            ClerkTextField(
                value = confirmationText,
                onValueChange = { confirmationText = it },
                modifier = Modifier.padding(horizontal = dp24),
                label = stringResource(R.string.type_delete_to_continue),
            )
            Spacers.Vertical.Spacer24()
            // Enabled only for an exact, case sensitive match. For example, "delete" or "DELETE "
            // with a trailing space keeps the button disabled.
            ClerkButton(
                text = stringResource(id = R.string.delete_account),
                onClick = { model.deleteAccount() },
                modifier = Modifier.fillMaxWidth().padding(horizontal = dp24),
                enabled = confirmationText == "DELETE",
                isLoading = state is DeleteAccountState.Loading,
                configuration = ClerkButtonDefaults.configuration(ClerkButtonConfiguration.ButtonStyle.Negative),
            )
            Spacers.Vertical.Spacer24()
        }
    }
}

/**
 * The two spacers of weight 1 split the free width evenly, which centers the title between the two
 * icon buttons; both call onDismiss.
 */
@Composable
private fun TopBar(onDismiss: () -> Unit) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        IconButton(
            onClick = onDismiss,
            content = { Icon(imageVector = Icons.Default.Close, contentDescription = null) },
        )
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = stringResource(id = R.string.delete_account),
            style = ClerkMaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold),
        )
        Spacer(modifier = Modifier.weight(1f))
        IconButton(
            onClick = onDismiss,
            content = { Icon(imageVector = Icons.Default.Close, contentDescription = null) },
        )
    }
}
