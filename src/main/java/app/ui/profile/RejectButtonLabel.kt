/*
 * Shows the reject button label as 14sp text in rejectTextColor.
 */
package app.ui.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

object RejectButtonLabel {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text("Отклонить", color = rejectTextColor, fontSize = 14.sp)
    }
}
