/*
 * Draws the red-free secondary-colored cancel label as a Text inside a Row scope, with nothing
 * else.
 */
package app.ui.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.ui.theme.TgSecondary as tgSecondary

internal object CancelButtonText {
    @Composable
    operator fun RowScope.invoke() {
        Text("Отмена", color = tgSecondary)
    }
}
