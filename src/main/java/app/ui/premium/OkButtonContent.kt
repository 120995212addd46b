/*
 * Button row content showing the label "Понятно" in the Brand color.
 */
package app.ui.premium

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.ui.theme.Brand

object OkButtonContent {
    @Composable
    operator fun RowScope.invoke() { Text("Понятно", color = Brand) }
}
