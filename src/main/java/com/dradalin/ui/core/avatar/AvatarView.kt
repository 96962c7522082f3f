/*
 * Shows a remote image cropped to a square of the chosen size and clipped to the given shape. The
 * avatar type supplies both the placeholder drawable and the content description string.
 */
package com.dradalin.ui.core.avatar

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import coil3.compose.AsyncImage
import com.dradalin.ui.R
import com.dradalin.ui.core.dimens.avatar

/**
 * MEDIUM is the only size and uses the shared avatar dimension.
 */
enum class AvatarSize(val size: Dp) { MEDIUM(avatar) }

/** Whose picture it is: a missing or failed image shows the type's placeholder. */
enum class AvatarType(val placeholder: Int, val description: Int) { USER(R.drawable.ic_profile, R.string.user_avatar) }

@Composable
fun AvatarView(imageUrl: String?, size: AvatarSize, shape: Shape, type: AvatarType) {
    // One painter serves all three non-image states below: loading, failure and no model.
    val placeholder = painterResource(type.placeholder)
    // A blank URL becomes null, so Coil shows the fallback instead of trying to load it;
    // ContentScale.Crop fills the square and cuts off any overflow.
    AsyncImage(
        model = imageUrl?.takeIf { it.isNotBlank() },
        contentDescription = stringResource(type.description),
        modifier = Modifier.size(size.size).clip(shape),
        placeholder = placeholder,
        error = placeholder,
        fallback = placeholder,
        contentScale = ContentScale.Crop,
    )
}
