/*
 * Draws a small bar, 36 by 4 dp, in the secondary theme colour at 35% opacity.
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
import app.util.roundedCorners
import app.ui.theme.TgSecondary

@Composable
internal fun ChatDivider() {
    // Padding comes before the size, so the 10 dp and 4 dp gaps lie outside the 4 dp bar.
    Box(
        Modifier
            .padding(top = 10.dp, bottom = 4.dp)
            .width(36.dp)
            .height(4.dp)
            .roundedCorners(2)
            .background(TgSecondary.copy(alpha = 0.35f)),
    )
}
