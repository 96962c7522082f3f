/*
 * Previews the SMS step of adding MFA in three ways: two sample SMS rows, a themed phone selection
 * list, and the full sheet with a no-op close. The selection list keeps its choice in remembered
 * preview state. Each tapped number is written back into that state and passed to the view again,
 * so interactive preview shows the selection changing.
 */
package com.dradalin.ui.userprofile.mfa

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.dradalin.api.phonenumber.PhoneNumber
import com.dradalin.ui.core.dimens.dp12
import com.dradalin.ui.core.dimens.dp8
import com.dradalin.ui.theme.ClerkMaterialTheme
import com.dradalin.ui.theme.ClerkPreviewTheme
import com.dradalin.ui.theme.ThemePreviews
import kotlinx.collections.immutable.persistentListOf

@Preview(name = "SMS Rows")
@Composable
private fun smsRowsPreview() {
  // Uses only ClerkMaterialTheme, without the ClerkPreviewTheme wrapper, and renders under a
  // single named Preview rather than ThemePreviews.
  ClerkMaterialTheme {
    Column(
      modifier =
        Modifier.fillMaxWidth()
          .background(ClerkMaterialTheme.colors.background)
          .padding(dp8),
      verticalArrangement = Arrangement.spacedBy(dp12),
      horizontalAlignment = Alignment.Start,
    ) {
      // Both rows show the same number and differ only in activated, so the two states can be
      // compared side by side.
      AddMfaSmsRow(
        flag = "🇺🇸",
        country = "US",
        phoneNumber = "+15555550100",
        activated = true,
        onClick = {},
      )
      AddMfaSmsRow(
        flag = "🇺🇸",
        country = "US",
        phoneNumber = "+15555550100",
        activated = false,
        onClick = {},
      )
    }
  }
}

@ThemePreviews
@Composable
private fun themedSmsPhoneSelectionPreview() {
  ClerkPreviewTheme {
    ClerkMaterialTheme {
      // Starts with nothing selected, and remember keeps the choice across recompositions so a tap
      // survives redraws.
      val selectedPhoneNumber = remember { mutableStateOf<PhoneNumber?>(null) }
      // The three empty lambdas fill positional callback parameters; only isLoading and
      // onPhoneNumberSelected are passed by name.
      UserProfileMfaAddSmsView(
        persistentListOf(
          PhoneNumber(id = "1", phoneNumber = "+15555550100"),
          PhoneNumber(id = "2", phoneNumber = "+15246462566"),
          PhoneNumber(id = "3", phoneNumber = "+306912345678"),
        ),
        {},
        {},
        {},
        selectedPhoneNumber.value,
        isLoading = false,
        onPhoneNumberSelected = { selectedPhoneNumber.value = it },
      )
    }
  }
}

@ThemePreviews
@Composable
private fun themedSmsSheetPreview() {
  ClerkPreviewTheme { ClerkMaterialTheme { UserProfileMfaAddSmsSheet(onClose = {}) } }
}
