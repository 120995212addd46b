/*
 * Draws the label "Да" in 12 sp semibold; being a RowScope extension, it is callable only within a
 * row scope.
 */
package app.ui.chat

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object SeriesChatButtonLabel {
    @Composable
    operator fun RowScope.invoke() {
        Text(text = "Да", fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
    }
}
