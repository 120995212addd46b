/*
 * Shows a plain text label in the theme's icon colour, and is called as an extension inside a
 * Row's content.
 */
package app.ui.chat

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.ui.theme.ThemeColors

class CancelTextButton(
    private val colors: ThemeColors
) {
    @Composable
    operator fun RowScope.invoke() {
        Text("Отмена", color = colors.iconColor)
    }
}
