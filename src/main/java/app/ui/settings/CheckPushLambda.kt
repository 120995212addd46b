/*
 * Supplies the label for a row-scoped control: the text for checking push notifications, in a
 * fixed colour at 16sp.
 */
package app.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

internal object CheckPushLambda {
    @Composable
    operator fun RowScope.invoke() {
        Text(
            text = "Проверить пуши",
            color = Color(4283147263L),
            fontSize = 16.sp
        )
    }
}
