/*
 * Supplies the row content for a cancel button: one text label in the theme's secondary color.
 */
package app.ui.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.ui.theme.TgSecondary as tgSecondary

object CancelButtonContent {
    @Composable
    fun RowScope.Content() {
        Text(text = "Отмена", color = tgSecondary)
    }
}
