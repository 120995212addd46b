/*
 * Draws the secondary-colored cancel label inside a row, such as a button's content.
 */
package app.ui.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.ui.theme.TgSecondary as tgSecondary

@Composable
fun RowScope.CancelButtonContent2() {
    Text("Отмена", color = tgSecondary)
}
