/*
 * Draws a small rounded bar, 36 by 4 dp, in the secondary theme colour at 35% opacity, with 10 dp
 * of space above and 4 dp below.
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

/** Функция-лямбда разделительной черты. */
object ChatsDividerLambda : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Padding comes before size and background, so the colour fills only the 36 by 4 dp bar
        // and the spacing stays transparent.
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
