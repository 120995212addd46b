/*
 * Draws a small bar, 36 by 4 dp, filled with the theme tint at 35% opacity, and is called like a
 * composable function through invoke.
 */
package app.ui.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.theme.ThemeColors
import app.util.roundedCorners

/**
 * Creates the visual handle at the top of the bottom sheet.
 */
class CommentSheetHandle(
    private val colors: ThemeColors,
) {
    @Composable operator fun invoke() {
    // Padding comes before width, height and background, so the 10 dp above and 2 dp below stay
    // empty space around the bar.
    Box(
        modifier = Modifier
            .padding(top = 10.dp, bottom = 2.dp)
            .width(36.dp)
            .height(4.dp)
            .roundedCorners(2)
            .background(colors.tint.copy(alpha = 0.35f)),
    )
    }
}
