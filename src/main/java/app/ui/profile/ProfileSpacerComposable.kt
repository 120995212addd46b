/*
 * Draws a small rounded bar in the secondary theme colour at 35% alpha.
 */
package app.ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.util.roundedCorners
import app.ui.theme.TgSecondary as tgSecondary

internal object ProfileSpacerComposable {
    @Composable
    operator fun invoke() {
        // Padding is applied before the size, so the 10 dp and 2 dp gaps sit outside the 36×4 dp
        // bar. The box then takes 16 dp of height, and the background fills only the bar.
        Box(
            modifier = Modifier
                .padding(top = 10.dp, bottom = 2.dp)
                .width(36.dp)
                .height(4.dp)
                .roundedCorners(2)
                .background(tgSecondary.copy(alpha = 0.35f))
        )
    }
}
