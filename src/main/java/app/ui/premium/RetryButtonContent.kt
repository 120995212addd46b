/*
 * Row content with the label "Повторить" in the default color, unlike the Brand-colored labels.
 */
package app.ui.premium

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object RetryButtonContent {
    @Composable
    operator fun RowScope.invoke() { Text("Повторить") }
}
