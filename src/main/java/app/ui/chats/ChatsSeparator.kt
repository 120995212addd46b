/*
 * Draws a short rounded bar in the secondary theme colour at 35% opacity, sized 36 by 4 dp with 10
 * dp of space above it and 4 dp below.
 */
package app.ui.chats

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.theme.TgSecondary as tgSecondary
import app.util.roundedCorners

object ChatsSeparator : @Composable () -> Unit {
    /** Функция разделительной черты. */
    @Composable override fun invoke() {
        // The total footprint is 36 by 18 dp, that is the 4 dp bar plus 10 and 4 dp of padding.
        // The background follows the padding, so only the bar is coloured.
        Box(
            Modifier
                .padding(top = 10.dp, bottom = 4.dp)
                .width(36.dp)
                .height(4.dp)
                .roundedCorners(2)
                .background(tgSecondary.copy(alpha = 0.35f)),
        )
    }
}
