/*
 * Row content for a retry button: a single fixed label drawn in the app's brand color.
 */
package app.ui.gifts

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import app.ui.theme.Brand as brandColor

internal object RetryButtonContent {
    @androidx.compose.runtime.Composable
    fun RowScope.RetryButtonContent() {
        Text(
            "Повторить",
            color = brandColor
        )
    }
}
