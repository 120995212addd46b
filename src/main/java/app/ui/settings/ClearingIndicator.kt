/*
 * Draws a small flat bar in the theme's secondary colour at 35% opacity. Its only input is the
 * colour set, so it looks the same on every call.
 */
package app.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.modifier.roundedBy
import app.ui.theme.ThemeColors

class ClearingIndicator(private val colors: ThemeColors) {

    @Composable
    operator fun invoke() {
        // Padding comes first in the chain, so the 10 dp top and 2 dp bottom lie outside the 36 by
        // 4 dp bar. The box therefore takes 16 dp of height in all.
        Box(
            modifier = Modifier
                .padding(top = 10.dp, bottom = 2.dp)
                .width(36.dp)
                .height(4.dp)
                .roundedBy(2f)
                .background(colors.secondary.copy(alpha = 0.35f))
        )
    }
}
