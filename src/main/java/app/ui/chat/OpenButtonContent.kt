/*
 * Supplies the label of a row-based button: the word "Открыть" drawn in the brand color.
 */
package app.ui.chat

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.ui.theme.Brand as brandColor

object OpenButtonContent {
    @Composable
    fun RowScope.Content() {
        Text(text = "Открыть", color = brandColor)
    }
}
