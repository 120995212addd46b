/*
 * Renders the save button's label in the brand color. It shows an ellipsis instead of the save
 * text while isSending is true, and reading that state here recomposes the label when it changes.
 */
package app.ui.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import app.ui.theme.Brand as brandColor

internal class SaveButtonLabel(private val isSending: MutableState<Boolean>) {
    @Composable
    operator fun RowScope.invoke() {
        Text(
            if (isSending.value) "…" else "Сохранить",
            color = brandColor,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
