/*
 * Draws a small rounded bar, called as GroupInfoDividerLambda2() through its invoke operator.
 */
package app.ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.ui.theme.TgSecondary as tgSecondary

// Drag handle shown at the top of the group info sheet.
public object GroupInfoDividerLambda2 {
    @Composable
    public operator fun invoke() {
        // Padding comes before the size, clip and background, so the 10 dp and 4 dp gaps stay
        // transparent. Only the 36×4 dp bar is filled, and its 2 dp corner radius makes the ends
        // fully round.
        Box(
            modifier = Modifier.padding(
                    top = 10.dp,
                    bottom = 4.dp,
                ).width(width = 36.dp)
                .height(height = 4.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(color = tgSecondary.copy(alpha = 0.45f)),
        )
    }
}
