/*
 * Shows the label "Нет" in the secondary theme color at 12sp inside a row.
 */
package app.ui.chat

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import app.ui.theme.TgSecondary as tgSecondary

@Composable
internal fun RowScope.NoButtonLabel() {
    Text("Нет", color = tgSecondary, fontSize = 12.sp)
}
