/*
 * Draws a rounded 36 by 4 dp bar filled with the theme secondary color at 45 percent opacity, with
 * 10 dp of space above it and 4 dp below.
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

/**
 * Padding comes before the size, so the space lies outside the bar. The clip comes before the
 * background, so the fill takes the 2 dp corners, which are half the 4 dp height.
 */
val BadgePreviewA: @Composable () -> Unit = {
    Box(
        modifier = Modifier
            .padding(top = 10.dp, bottom = 4.dp)
            .width(36.dp)
            .height(4.dp)
            .clip(RoundedCornerShape(2.dp))
            .background(tgSecondary.copy(alpha = 0.45f))
    )
}
