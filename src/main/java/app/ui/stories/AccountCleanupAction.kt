/*
 * Shows label x beside a box that takes the remaining row width. When y is empty, the box shows a
 * faint ellipsis hint, and inner is drawn over that hint.
 */
package app.ui.stories

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Text

@Composable
fun AccountCleanupAction(x: String, y: String, inner: @Composable () -> Unit) {
    Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
        Text(x, color = Color.White.copy(alpha = 0.70f), fontSize = 22.sp)
        // weight(1f) gives this box all the row width left after the label, so the inner content
        // widens with the row.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            if (y.isEmpty()) Text("…", color = Color.White.copy(alpha = 0.35f), fontSize = 22.sp)
            inner()
        }
    }
}
