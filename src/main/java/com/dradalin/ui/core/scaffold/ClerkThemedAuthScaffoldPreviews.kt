/*
 * Holds one stored composable that draws an empty ClerkTextField with a no-op change handler,
 * returned by textFieldPreview.
 */
package com.dradalin.ui.core.scaffold

import androidx.compose.runtime.Composable
import com.dradalin.ui.core.input.ClerkTextField

internal object ClerkThemedAuthScaffoldPreviews {
    private val textFieldPreviewLambda: @Composable () -> Unit = {
        ClerkTextField("", {})
    }

    fun textFieldPreview(): @Composable () -> Unit = textFieldPreviewLambda
}
