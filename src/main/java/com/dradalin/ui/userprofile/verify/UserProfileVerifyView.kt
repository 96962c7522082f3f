package com.dradalin.ui.userprofile.verify

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dradalin.api.Clerk
import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.network.serialization.errorMessage
import com.dradalin.api.user.User
import com.dradalin.api.user.attemptVerification
import com.dradalin.api.user.createEmailAddress
import com.dradalin.api.user.createPhoneNumber
import com.dradalin.ui.core.button.standard.ClerkButton
import com.dradalin.ui.core.header.HeaderTextView
import com.dradalin.ui.core.header.HeaderType
import com.dradalin.ui.core.input.CODE_LENGTH
import com.dradalin.ui.core.input.ClerkCodeInputField
import com.dradalin.ui.core.input.ClerkPhoneNumberField
import com.dradalin.ui.core.input.ClerkTextField
import com.dradalin.ui.userprofile.LocalUserProfileState
import com.dradalin.ui.userprofile.common.UserProfileError
import com.dradalin.ui.userprofile.common.UserProfilePage
import com.dradalin.ui.userprofile.common.UserProfileSheetContent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import userprofile.verify.ResetVerifyBottomSheet
import userprofile.verify.ResetVerifyView

/** What the verify page adds to the account: an email address or a phone number. */
@Serializable
sealed interface Mode {
    @Serializable data object Email : Mode

    @Serializable data object Phone : Mode
}

/** What the verify sheet adds: a phone number, for SMS two-step verification. */
enum class VerifyBottomSheetMode { Phone }

/** Readies [viewModel] to add what [mode] names. */
internal fun prepareVerification(mode: Mode, viewModel: UserProfileVerifyViewModel) {
    viewModel.prepare(mode)
}

/** Readies [viewModel] for the sheet's [mode]. */
internal fun prepareBottomSheetVerification(mode: VerifyBottomSheetMode, viewModel: UserProfileVerifyViewModel) {
    viewModel.prepare(
        when (mode) {
            VerifyBottomSheetMode.Phone -> Mode.Phone
        },
    )
}

/**
 * Adds an email address or phone number to the signed-in user: the service sends a code to it,
 * and the right code adds it to the account.
 */
class UserProfileVerifyViewModel : ViewModel() {
    /** [identifier] is set once a code went to it; [error] is the service's last message. */
    data class State(val identifier: String? = null, val isLoading: Boolean = false, val error: String? = null)

    private val verifyState = MutableStateFlow(State())
    val state: StateFlow<State> = verifyState.asStateFlow()
    var mode by mutableStateOf<Mode>(Mode.Email)
        private set

    fun resetState() {
        verifyState.value = State()
    }

    fun prepare(mode: Mode) {
        this.mode = mode
    }

    fun sendCode(identifier: String) = call { user ->
        when (val result = if (mode == Mode.Phone) user.createPhoneNumber(identifier) else user.createEmailAddress(identifier)) {
            is ClerkResult.Success -> State(identifier = identifier)
            is ClerkResult.Failure -> State(error = result.errorMessage)
        }
    }

    fun verify(code: String, onVerified: () -> Unit) = call { user ->
        val identifier = state.value.identifier
        when (val result = user.attemptVerification(identifier.orEmpty(), code)) {
            is ClerkResult.Success -> State(identifier).also { onVerified() }
            is ClerkResult.Failure -> State(identifier, error = result.errorMessage)
        }
    }

    private fun call(block: suspend (User) -> State) {
        val user = Clerk.user ?: return
        verifyState.value = verifyState.value.copy(isLoading = true, error = null)
        viewModelScope.launch { verifyState.value = block(user) }
    }
}

/** The verify page for [verification]; a verified code goes back. */
@Composable
internal fun UserProfileVerifyView(verification: Mode, viewModel: UserProfileVerifyViewModel = viewModel()) {
    val navigateBack = LocalUserProfileState.current.navigateBack
    ResetVerifyView(viewModel = viewModel, mode = verification)
    UserProfilePage(title = titleOf(verification)) { VerifyContent(viewModel, onVerified = navigateBack) }
}

/** The same inside a sheet; [onDone] runs on close and once the code is verified. */
@Composable
internal fun UserProfileVerifyBottomSheet(mode: VerifyBottomSheetMode, onDone: () -> Unit, viewModel: UserProfileVerifyViewModel = viewModel()) {
    ResetVerifyBottomSheet(viewModel = viewModel, mode = mode)
    UserProfileSheetContent(title = titleOf(viewModel.mode), onClose = onDone) { VerifyContent(viewModel, onVerified = onDone) }
}

private fun titleOf(mode: Mode) = if (mode == Mode.Phone) "Add phone number" else "Add email address"

/** First the new identifier and Continue, then the code sent to it. */
@Composable
private fun VerifyContent(viewModel: UserProfileVerifyViewModel, onVerified: () -> Unit) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    var identifier by rememberSaveable { mutableStateOf("") }
    val sentTo = state.identifier
    if (sentTo == null) {
        if (viewModel.mode == Mode.Phone) {
            ClerkPhoneNumberField(value = identifier, onValueChange = { identifier = it }, errorText = state.error)
        } else {
            ClerkTextField(value = identifier, onValueChange = { identifier = it }, label = "Email address", errorText = state.error, isError = state.error != null)
        }
        ClerkButton(
            text = "Continue",
            onClick = { viewModel.sendCode(identifier.trim()) },
            modifier = Modifier.fillMaxWidth(),
            enabled = identifier.isNotBlank(),
            isLoading = state.isLoading,
        )
    } else {
        HeaderTextView(headerTitle = "Enter the code sent to $sentTo", headerType = HeaderType.Subtitle)
        ClerkCodeInputField(onChange = { if (it.length == CODE_LENGTH) viewModel.verify(it, onVerified) }, onExpired = viewModel::resetState)
        state.error?.let { UserProfileError(it) }
    }
}
