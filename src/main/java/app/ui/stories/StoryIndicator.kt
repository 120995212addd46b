/*
 * Draws a fixed 36 by 4 dp bar with fully rounded ends, tinted with the theme's text color at 35
 * percent opacity.
 */
package app.ui.stories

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

public class StoryIndicator(private val theme: ThemeColors) {
    @Composable
    public fun Content() {
        // A 2 dp corner radius is half the height, which gives pill ends; the clip comes before
        // the background so the fill is clipped too.
        Box(modifier = Modifier.padding(top = 10.dp, bottom = 2.dp)
            .width(36.dp)
            .height(4.dp)
            .clip(RoundedCornerShape(2.dp))
            .background(color = theme.text.copy(alpha = 0.35f)))
    }
}
