/*
 * Runs a one-time effect that clears the verification state held by the view model, then prepares
 * the bottom sheet for the given mode.
 */
package userprofile.verify

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.dradalin.ui.userprofile.verify.UserProfileVerifyViewModel
import com.dradalin.ui.userprofile.verify.VerifyBottomSheetMode
import com.dradalin.ui.userprofile.verify.prepareBottomSheetVerification

/** Resets the verification state and then prepares the bottom sheet for [mode]. */
@Composable
internal fun ResetVerifyBottomSheet(
    viewModel: UserProfileVerifyViewModel,
    mode: VerifyBottomSheetMode,
) {
    // Keyed on Unit, so the effect runs once on entering composition; a later change to mode does
    // not restart it.
    LaunchedEffect(Unit) {
        viewModel.resetState()
        prepareBottomSheetVerification(
            mode = mode,
            viewModel = viewModel,
        )
    }
}
