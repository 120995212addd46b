/*
 * Draws a narrow, semi-transparent drag handle for a bottom sheet, tinted by the theme's handle
 * color.
 */
package app.ui.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.ui.theme.ThemeColors

/** Ручка листа — узкая плашка. */
@Composable
fun SheetDragHandle2(colors: ThemeColors) {
    // Padding comes before width and height, so the pill itself is 36×4dp inside a 16dp-tall slot,
    // and it is filled with the handle color at 35% alpha.
    androidx.compose.foundation.layout.Box(
        modifier = app.ui.clipRounded(
            androidx.compose.ui.Modifier
                .padding(top = 10.dp, bottom = 2.dp)
                .width(36.dp)
                .height(4.dp),
            2f
        ).background(colors.handleColor.copy(alpha = 0.35f))
    )
}
