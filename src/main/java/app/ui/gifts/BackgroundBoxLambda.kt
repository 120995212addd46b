/*
 * Draws a small translucent white bar, 36 by 4 dp, with 10 dp of space above it and 4 dp below.
 */
package app.ui.gifts

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.util.roundedCorners

/** Ручка sheet. */
object BackgroundBoxLambda {
    @Composable
    operator fun invoke() {
        // Padding comes before the size and background, so the fill and roundedCorners(2) cover
        // only the inner 36x4 area; the whole box is 18 dp tall.
        Box(
            Modifier
                .padding(top = 10.dp, bottom = 4.dp)
                .width(36.dp)
                .height(4.dp)
                .roundedCorners(2)
                .background(Color.White.copy(alpha = 0.28f))
        )
    }
}
