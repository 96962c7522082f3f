/*
 * Deletes the signed-in user's account and reports progress as a DeleteAccountState. deleteAccount
 * moves the state to Loading and then to Success or Error, and resetDeleteAccountState returns it
 * to Idle.
 */
package com.dradalin.ui.userprofile.account

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dradalin.api.Clerk
import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.network.serialization.errorMessage
import com.dradalin.api.user.delete
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** Deletes the signed-in user's account at the service. */
class UserProfileAccountViewModel : ViewModel() {
    /**
     * Idle before any attempt and after a reset, Loading while the request runs, then Success or
     * Error carrying the service's message.
     */
    sealed interface DeleteAccountState {
        data object Idle : DeleteAccountState

        data object Loading : DeleteAccountState

        data object Success : DeleteAccountState

        data class Error(val message: String) : DeleteAccountState
    }

    /**
     * Only this class writes the state; observers get the read-only view.
     */
    private val deleteAccountState = MutableStateFlow<DeleteAccountState>(DeleteAccountState.Idle)
    val state: StateFlow<DeleteAccountState> = deleteAccountState.asStateFlow()

    fun deleteAccount() {
        // With no signed-in user nothing happens and the state keeps its current value.
        val user = Clerk.user ?: return
        deleteAccountState.value = DeleteAccountState.Loading
        // The request runs in viewModelScope, so it is cancelled if the view model is cleared, and
        // no final state is then set.
        viewModelScope.launch {
            deleteAccountState.value =
                when (val result = user.delete()) {
                    is ClerkResult.Success -> DeleteAccountState.Success
                    is ClerkResult.Failure -> DeleteAccountState.Error(result.errorMessage)
                }
        }
    }

    /**
     * This clears a shown Success or Error so that the next observer sees Idle.
     */
    fun resetDeleteAccountState() {
        deleteAccountState.value = DeleteAccountState.Idle
    }
}
