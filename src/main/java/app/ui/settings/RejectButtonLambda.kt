/*
 * Supplies a row-scoped label reading "Reject" in the theme's error colour, taken from the palette
 * passed at construction.
 */
package app.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.ui.theme.ThemeColors

internal class RejectButtonLambda(
    private val palette: ThemeColors
) {
    @Composable
    operator fun RowScope.invoke() {
        Text(
            text = "Отклонить",
            color = palette.error
        )
    }
}
