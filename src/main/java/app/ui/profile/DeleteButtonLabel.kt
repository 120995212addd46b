/*
 * Renders the delete button label, switching to an in-progress text while deleting is true, in a
 * fixed color and semibold weight.
 */
package app.ui.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

@Composable
fun RowScope.DeleteButtonLabel(deleting: Boolean) {
    Text(
        text = if (deleting) "Удаление…" else "Удалить",
        color = Color(0xFFFF5C6A),
        fontWeight = FontWeight.SemiBold
    )
}
