/*
 * Lets the user pick one of their phone numbers to receive SMS codes at sign-in. The stateful
 * sheet reads Clerk.userFlow, filters out numbers already reserved, holds the selection, loading
 * and error state, and on Continue calls setReservedForSecondFactor. It can swap itself for a
 * verify sheet to add a number. The stateless view lays out one AddMfaSmsRow per number, with a
 * flag and region from regionOf, followed by the add row and the Continue button.
 */
package com.dradalin.ui.userprofile.mfa

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dradalin.api.Clerk
import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.network.serialization.errorMessage
import com.dradalin.api.phonenumber.PhoneNumber
import com.dradalin.api.user.setReservedForSecondFactor
import com.dradalin.ui.R
import com.dradalin.ui.core.button.standard.ClerkButton
import com.dradalin.ui.core.dimens.borderWidth
import com.dradalin.ui.core.dimens.dp12
import com.dradalin.ui.core.dimens.dp20
import com.dradalin.ui.core.dimens.dp8
import com.dradalin.ui.core.dimens.sheetHorizontalPadding
import com.dradalin.ui.theme.ClerkMaterialTheme
import com.dradalin.ui.userprofile.common.UserProfileButtonRow
import com.dradalin.ui.userprofile.common.UserProfileError
import com.dradalin.ui.userprofile.common.UserProfileSheetContent
import com.dradalin.ui.userprofile.verify.UserProfileVerifyBottomSheet
import com.dradalin.ui.userprofile.verify.VerifyBottomSheetMode
import com.google.i18n.phonenumbers.PhoneNumberUtil
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.launch

/**
 * The SMS sheet's body: the signed-in user's phone numbers not yet used for SMS codes; the picked one
 * becomes a second step at sign-in. A new number is added and verified inside the sheet.
 */
@Composable
internal fun UserProfileMfaAddSmsSheet(onClose: () -> Unit) {
    // A null user gives an empty list below rather than an error.
    val user by Clerk.userFlow.collectAsStateWithLifecycle()
    val scope = rememberCoroutineScope()
    // These are declared before the early return, so the selection and error survive while the
    // verify sheet is shown.
    var selected by remember { mutableStateOf<PhoneNumber?>(null) }
    var isLoading by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    var isAddingPhoneNumber by remember { mutableStateOf(false) }
    // While a number is being added, the verify sheet replaces the whole body. onDone brings the
    // list back, and the list then includes the new number if userFlow emits it.
    if (isAddingPhoneNumber) {
        UserProfileVerifyBottomSheet(mode = VerifyBottomSheetMode.Phone, onDone = { isAddingPhoneNumber = false })
        return
    }
    Column {
        // The arguments are positional: the list, onClose, the add callback, Continue, then the
        // selection. Numbers already reserved for a second factor are left out.
        UserProfileMfaAddSmsView(
            user?.phoneNumbers.orEmpty().filterNot { it.reservedForSecondFactor }.toImmutableList(),
            onClose,
            { isAddingPhoneNumber = true },
            {
                // Without a selection, Continue does nothing, and the button is disabled then
                // anyway.
                val phoneNumber = selected ?: return@UserProfileMfaAddSmsView
                isLoading = true
                scope.launch {
                    // On success the sheet closes. On failure the service's message is shown and
                    // the button is unlocked.
                    when (val result = phoneNumber.setReservedForSecondFactor()) {
                        is ClerkResult.Success -> onClose()
                        is ClerkResult.Failure -> {
                            error = result.errorMessage
                            isLoading = false
                        }
                    }
                }
            },
            selected,
            isLoading = isLoading,
            onPhoneNumberSelected = { selected = it },
        )
        // The error sits below the sheet body, inset to the sheet's horizontal padding.
        error?.let { Row(Modifier.padding(horizontal = sheetHorizontalPadding)) { UserProfileError(it) } }
    }
}

/** The phone numbers to pick from, with adding a new one, and Continue once one is picked. */
@Composable
internal fun UserProfileMfaAddSmsView(
    phoneNumbers: ImmutableList<PhoneNumber>,
    onClose: () -> Unit,
    onAddPhoneNumber: () -> Unit,
    onContinue: () -> Unit,
    selected: PhoneNumber?,
    isLoading: Boolean,
    onPhoneNumberSelected: (PhoneNumber) -> Unit,
) {
    UserProfileSheetContent(
        title = "Add SMS code verification",
        onClose = onClose,
        description = "Select the phone number to receive SMS codes at sign-in.",
    ) {
        // The region is worked out again for each row on every recomposition.
        phoneNumbers.forEach { phoneNumber ->
            val region = regionOf(phoneNumber.phoneNumber)
            // Each region letter is turned into one code point, 0x1F1E6 plus its offset from 'A'.
            // For "US" that gives 0x1F1E6+20 and 0x1F1E6+18, joined into one string. An empty
            // region gives an empty flag.
            AddMfaSmsRow(
                flag = region.map { Character.toChars(0x1F1E6 + (it - 'A')).concatToString() }.joinToString(""),
                country = region,
                phoneNumber = phoneNumber.phoneNumber,
                activated = phoneNumber == selected,
                onClick = { onPhoneNumberSelected(phoneNumber) },
            )
        }
        // Adding a number goes through onAddPhoneNumber, which the sheet uses to open the verify
        // sheet.
        UserProfileButtonRow(text = "Add phone number", onClick = onAddPhoneNumber)
        // Continue is enabled only once a number is selected. isLoading shows progress during the
        // request.
        ClerkButton(text = "Continue", onClick = onContinue, modifier = Modifier.fillMaxWidth(), enabled = selected != null, isLoading = isLoading)
    }
}

/** The region of the number's calling code (US for +1), or "" when the number can't be read. */
private fun regionOf(phoneNumber: String): String {
    // getInstance returns the library's shared PhoneNumberUtil.
    val util = PhoneNumberUtil.getInstance()
    // With a null default region, the library can only parse numbers in international form with a
    // leading '+'. Anything else throws, and runCatching turns that into "".
    val code = runCatching { util.parse(phoneNumber, null).countryCode }.getOrNull() ?: return ""
    // The library returns "ZZ" for an unknown calling code and non-letter codes such as "001" for
    // non-geographic ones. Both become "". For example, "+1…" has code 1 and gives "US".
    return util.getRegionCodeForCountryCode(code).takeIf { it.length == 2 && it != "ZZ" }.orEmpty()
}

/** One phone number to pick; the picked one is outlined in the primary colour and checked. */
@Composable
internal fun AddMfaSmsRow(flag: String, country: String, phoneNumber: String, activated: Boolean, onClick: () -> Unit) {
    // The selected state needs primary set, because it is asserted with !! below.
    val colors = ClerkMaterialTheme.colors
    // Clipping comes before clickable so the ripple stays inside the rounded shape, and padding
    // comes last so it lies inside the clickable area.
    Row(
        modifier =
            Modifier.fillMaxWidth()
                .clip(ClerkMaterialTheme.shape)
                .border(borderWidth, if (activated) colors.primary!! else ClerkMaterialTheme.computedColors.borderColor, ClerkMaterialTheme.shape)
                .clickable(onClick = onClick)
                .padding(dp12),
        horizontalArrangement = Arrangement.spacedBy(dp8),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // An empty flag or country still takes a slot in the row, with the 8dp spacing around it.
        Text(text = flag)
        Text(text = country, color = colors.textSecondary, style = ClerkMaterialTheme.typography.bodyMedium)
        // The weight lets the number take the remaining width, pushing the check icon to the end.
        Text(text = phoneNumber, modifier = Modifier.weight(1f), color = colors.textPrimary, style = ClerkMaterialTheme.typography.bodyLarge)
        if (activated) {
            // The check mark appears only on the selected row. It has no content description.
            Icon(painter = painterResource(R.drawable.ic_check), contentDescription = null, modifier = Modifier.size(dp20), tint = colors.primary!!)
        }
    }
}
