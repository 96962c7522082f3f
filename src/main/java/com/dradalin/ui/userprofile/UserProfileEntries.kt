/*
 * Five user-profile destination types are each mapped to the composable screen they show, held as
 * top-level composable lambdas that take that destination. Three ignore their argument, while the
 * passkey-rename and verify entries pass the destination's fields on to their views.
 */
package com.dradalin.ui.userprofile

import androidx.compose.runtime.Composable
import com.dradalin.ui.userprofile.detail.UserProfileDetailView
import com.dradalin.ui.userprofile.security.UserProfileSecurityView
import com.dradalin.ui.userprofile.security.passkey.rename.UserProfilePasskeyRenameView
import com.dradalin.ui.userprofile.update.UserProfileUpdateProfileView
import com.dradalin.ui.userprofile.verify.UserProfileVerifyView

/**
 * The destination argument is ignored, and the view is built with no parameters.
 */
val securityViewLambda: @Composable ((UserProfileDestination.UserProfileSecurity) -> Unit) =
  { _ ->
    UserProfileSecurityView()
  }

val updateProfileViewLambda: @Composable ((UserProfileDestination.UserProfileUpdate) -> Unit) =
  { _ ->
    UserProfileUpdateProfileView()
  }

/**
 * Passes the destination's passkeyId and passkeyName straight to the rename view, in that order.
 */
val renamePasskeyViewLambda: @Composable ((UserProfileDestination.RenamePasskeyView) -> Unit) =
  { destination ->
    UserProfilePasskeyRenameView(destination.passkeyId, destination.passkeyName)
  }

/**
 * The destination's verification value is the view's only input.
 */
val verifyViewLambda: @Composable ((UserProfileDestination.VerifyView) -> Unit) =
  { destination ->
    UserProfileVerifyView(destination.verification)
  }

val detailViewLambda: @Composable ((UserProfileDestination.UserProfileDetail) -> Unit) =
  { _ ->
    UserProfileDetailView()
  }
