/*
 * Runs a one-time effect that clears the view model's verification state, then prepares the view
 * for mode.
 */
package userprofile.verify

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.dradalin.ui.userprofile.verify.Mode
import com.dradalin.ui.userprofile.verify.UserProfileVerifyViewModel
import com.dradalin.ui.userprofile.verify.prepareVerification

/** Resets the verification state and then prepares the view for [mode]. */
@Composable
internal fun ResetVerifyView(
    viewModel: UserProfileVerifyViewModel,
    mode: Mode,
) {
    // The Unit key runs this once per composition entry; a new mode passed later is ignored.
    LaunchedEffect(Unit) {
        viewModel.resetState()
        prepareVerification(
            mode = mode,
            viewModel = viewModel,
        )
    }
}
