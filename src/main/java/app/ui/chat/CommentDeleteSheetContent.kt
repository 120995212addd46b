/*
 * Draws a single 36 by 4 dp bar with 2 dp rounded corners, tinted with the theme's muted color at
 * 35% opacity and padded 10 dp above and 2 dp below.
 */
package app.ui.chat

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
import app.ui.theme.ThemeColors

class CommentDeleteSheetContent(
    private val tc: ThemeColors,
) {
    @Composable
    public fun Content() {
        Box(
            modifier = Modifier
                .padding(top = 10.dp, bottom = 2.dp)
                .width(36.dp)
                .height(4.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(tc.mutedColor.copy(alpha = 0.35f))
        )
    }

}
