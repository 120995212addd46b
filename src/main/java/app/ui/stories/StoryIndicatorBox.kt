/*
 * Draws a small handle bar, 36 by 4 dp, in the theme's secondary color at 35% opacity, with 10 dp
 * of space above it and 2 dp below.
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

@Composable
private fun StoryIndicatorBox(colors: ThemeColors) {
    // The 2 dp corner radius is half the 4 dp height, so both ends of the bar are fully rounded.
    // Clipping happens before the background is drawn, so the fill takes the rounded shape.
    Box(
        modifier = Modifier
            .padding(start = 0.dp, top = 10.dp, end = 0.dp, bottom = 2.dp)
            .width(36.dp)
            .height(4.dp)
            .clip(RoundedCornerShape(2.dp))
            .background(colors.secondary.copy(alpha = 0.35f))
    )
}
