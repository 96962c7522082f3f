package com.dradalin.ui.signin.code

import com.dradalin.api.log.ClerkLog
import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.network.serialization.errorMessage
import com.dradalin.api.signin.SignIn
import com.dradalin.api.signin.attemptFirstFactor
import com.dradalin.api.signin.attemptSecondFactor

/**
 * Handles all SignIn API attempts for different verification types.
 *
 * Each method corresponds to a specific SignIn attempt operation.
 */
internal class SignInAttemptHandler {

  /**
   * Attempts email code verification as a first or second factor.
   *
   * @param signIn The current SignIn object
   * @param code The verification code entered by the user
   * @param isSecondFactor Whether this is a second factor authentication
   * @param onSuccess Callback invoked with the updated SignIn on success
   * @param onError Callback invoked with the error message on failure
   */
  internal suspend fun attemptEmailCode(
    signIn: SignIn,
    code: String,
    isSecondFactor: Boolean,
    onSuccess: suspend (SignIn) -> Unit,
    onError: suspend (String) -> Unit,
  ) {
    // The flag alone picks the API step; the code is passed on unchanged, with no length or format
    // check here.
    if (isSecondFactor) {
      val result = signIn.attemptSecondFactor(SignIn.AttemptSecondFactorParams.EmailCode(code))
      // Both callbacks are suspend and run in the caller's coroutine after the request returns, so
      // they can update state or start further requests directly.
      when (result) {
        is ClerkResult.Success -> onSuccess(result.value)
        is ClerkResult.Failure -> {
          // The full result goes only to the log, while onError gets just the readable message, so
          // the UI never shows raw error details.
          ClerkLog.e("Error attempting email code as second factor: $result")
          // onError runs only on Failure and onSuccess only on Success, so a caller sees at most
          // one callback per attempt.
          onError(result.errorMessage)
        }
      }
    } else {
      val result = signIn.attemptFirstFactor(SignIn.AttemptFirstFactorParams.EmailCode(code))
      when (result) {
        is ClerkResult.Success -> onSuccess(result.value)
        is ClerkResult.Failure -> {
          ClerkLog.e("Error attempting email code: $result")
          onError(result.errorMessage)
        }
      }
    }
  }

  /**
   * Attempts phone code verification as a first or second factor.
   *
   * @param signIn The current SignIn object
   * @param code The verification code entered by the user
   * @param isSecondFactor Whether this is a second factor authentication
   * @param onSuccess Callback invoked with the updated SignIn on success
   * @param onError Callback invoked with the error message on failure
   */
  internal suspend fun attemptPhoneCode(
    signIn: SignIn,
    code: String,
    isSecondFactor: Boolean,
    onSuccess: suspend (SignIn) -> Unit,
    onError: suspend (String) -> Unit,
  ) {
    // With isSecondFactor true, this sends the phone code as a second factor, not a first, so
    // callers in the second-factor step use this same method.
    if (isSecondFactor) {
      val result = signIn.attemptSecondFactor(SignIn.AttemptSecondFactorParams.PhoneCode(code))
      when (result) {
        is ClerkResult.Success -> onSuccess(result.value)
        is ClerkResult.Failure -> {
          ClerkLog.e("Error attempting phone code as second factor: $result")
          onError(result.errorMessage)
        }
      }
    } else {
      val result = signIn.attemptFirstFactor(SignIn.AttemptFirstFactorParams.PhoneCode(code))
      when (result) {
        is ClerkResult.Success -> onSuccess(result.value)
        is ClerkResult.Failure -> {
          ClerkLog.e("Error attempting phone code: $result")
          onError(result.errorMessage)
        }
      }
    }
  }

  /**
   * Attempts TOTP (Time-based One-Time Password) verification.
   *
   * @param signIn The current SignIn object
   * @param code The TOTP code entered by the user
   * @param onSuccess Callback invoked with the updated SignIn on success
   * @param onError Callback invoked with the error message on failure
   */
  internal suspend fun attemptForTotp(
    signIn: SignIn,
    code: String,
    onSuccess: suspend (SignIn) -> Unit,
    onError: suspend (String) -> Unit,
  ) {
    // TOTP has no first-factor path here; it is always sent as a second factor.
    val result = signIn.attemptSecondFactor(SignIn.AttemptSecondFactorParams.TOTP(code))
    when (result) {
      is ClerkResult.Success -> onSuccess(result.value)
      is ClerkResult.Failure -> {
        ClerkLog.e("Error attempting TOTP code: $result")
        onError(result.errorMessage)
      }
    }
  }

  /**
   * Attempts password reset verification for email code.
   *
   * @param signIn The current SignIn object
   * @param code The verification code entered by the user
   * @param onSuccess Callback invoked with the updated SignIn on success
   * @param onError Callback invoked with the error message on failure
   */
  internal suspend fun attemptResetForEmailCode(
    signIn: SignIn,
    code: String,
    onSuccess: suspend (SignIn) -> Unit,
    onError: suspend (String) -> Unit,
  ) {
    // Password-reset codes are always sent as a first factor, so these methods take no
    // isSecondFactor flag.
    val result =
      signIn.attemptFirstFactor(SignIn.AttemptFirstFactorParams.ResetPasswordEmailCode(code))
    when (result) {
      is ClerkResult.Success -> onSuccess(result.value)
      is ClerkResult.Failure -> {
        ClerkLog.e("Error attempting reset password email code: $result")
        onError(result.errorMessage)
      }
    }
  }

  /**
   * Attempts password reset verification for phone code.
   *
   * @param signIn The current SignIn object
   * @param code The verification code entered by the user
   * @param onSuccess Callback invoked with the updated SignIn on success
   * @param onError Callback invoked with the error message on failure
   */
  internal suspend fun attemptResetForPhoneCode(
    signIn: SignIn,
    code: String,
    onSuccess: suspend (SignIn) -> Unit,
    onError: suspend (String) -> Unit,
  ) {
    val result =
      signIn.attemptFirstFactor(SignIn.AttemptFirstFactorParams.ResetPasswordPhoneCode(code))
    when (result) {
      is ClerkResult.Success -> onSuccess(result.value)
      is ClerkResult.Failure -> {
        ClerkLog.e("Error attempting reset password phone code: $result")
        onError(result.errorMessage)
      }
    }
  }
}
