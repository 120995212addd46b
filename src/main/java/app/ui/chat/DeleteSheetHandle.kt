/*
 * Draws a 36 by 4 dp rounded bar in the theme's handle color at 35% opacity, with 10 dp of space
 * above it and 2 dp below.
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

class DeleteSheetHandle(private val theme: ThemeColors) {

    @Composable
    fun Content() {
        Box(
            modifier = Modifier
                .padding(top = 10.dp, bottom = 2.dp)
                .width(36.dp)
                .height(4.dp)
                .roundedCorners(2)
                .background(theme.handle.copy(alpha = 0.35f)),
        )
    }
}
