/*
 * Draws a small pill-shaped bar, 36 by 4 dp, tinted with the theme's secondary text color at 35
 * percent opacity and spaced 10 dp from the content above it.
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
import modifiers.roundedCorners

internal class DragHandle(private val colors: ThemeColors) {
    @Composable
    operator fun invoke() {
        // A 2 dp corner radius is half of the 4 dp height, so both ends come out fully round.
        Box(
            modifier = Modifier
                .padding(top = 10.dp, bottom = 2.dp)
                .width(36.dp)
                .height(4.dp)
                .roundedCorners(2.dp)
                .background(colors.textSecondary.copy(alpha = 0.35f)),
        )
    }
}
