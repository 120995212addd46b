/*
 * Supplies the label of a delete button as row content, drawn in a fixed ARGB colour.
 */
package app.ui.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object DeleteTextButtonContent {
    @Composable
    fun RowScope.Compose() {
        Text("Удалить", color = Color(0xFFE53935))
    }
}
