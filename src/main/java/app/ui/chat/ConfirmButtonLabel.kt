/*
 * Supplies the fixed Russian caption of a confirm button as a RowScope composable, drawn at 16sp
 * semi-bold.
 */
package app.ui.chat

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object ConfirmButtonLabel {
    @Composable
    fun RowScope.Label() {
        Text(
            "Понятно",
            fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
    }
}
