/*
 * Shows a short "Отменить" cancel label in the secondary theme color at 12sp; callable only inside
 * a Row scope.
 */
package app.ui.chat

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import app.ui.theme.TgSecondary

@Composable
fun RowScope.CancelButtonText() {
    androidx.compose.material3.Text(
        text = "Отменить",
        color = TgSecondary,
        fontSize = 12.sp,
    )
}
