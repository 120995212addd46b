/*
 * Supplies the label of a cancel button as row content.
 */
package app.ui.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object CancelTextButtonContent {
    @Composable
    fun RowScope.Compose() {
        Text("Отмена")
    }
}
