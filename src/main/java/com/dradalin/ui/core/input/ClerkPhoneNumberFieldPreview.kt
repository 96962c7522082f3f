/*
 * Stacks four ClerkPhoneNumberField samples in a full-width column, spaced and padded by dp12, on
 * the Material color scheme background. Every value is a fixed literal and every onValueChange is
 * empty, so typing never changes what is shown. phoneNumberFieldLambda only calls
 * renderPhoneNumberFieldPreview.
 */
package com.dradalin.ui.core.input

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.dradalin.ui.core.dimens.dp12

public val phoneNumberFieldLambda: @Composable () -> Unit = {
    renderPhoneNumberFieldPreview()
}

@Composable
public fun renderPhoneNumberFieldPreview() {
    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .fillMaxWidth()
            .padding(dp12),
        verticalArrangement = Arrangement.spacedBy(dp12),
        horizontalAlignment = Alignment.Start,
    ) {
        // An empty value shows the field before anything is entered.
        ClerkPhoneNumberField(
            value = "",
            onValueChange = { },
        )

        // This and the next sample use two country codes with different digit groupings.
        ClerkPhoneNumberField(
            value = "+1 5551234567",
            onValueChange = { },
        )

        ClerkPhoneNumberField(
            value = "+44 20 1234 5678",
            onValueChange = { },
        )

        // Only this sample passes errorText, pairing a short number with the message so the error
        // look can be compared with the three above.
        ClerkPhoneNumberField(
            value = "+1 555",
            onValueChange = { },
            errorText = "The value entered is in an invalid format. Please check and correct it.",
        )
    }
}
