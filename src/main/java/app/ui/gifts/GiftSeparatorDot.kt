/*
 * Draws one small translucent white bar, 36 dp wide and 4 dp tall, with rounded corners and a 28%
 * white fill. Padding comes first in the modifier chain, so the 10 dp above and 4 dp below add
 * space outside the bar.
 */
package app.ui.gifts

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.util.roundedCorners

internal object GiftSeparatorDot {
    @androidx.compose.runtime.Composable
    fun GiftSeparatorDot() {
        Box(
            modifier = Modifier
                .padding(top = 10.dp, bottom = 4.dp)
                .width(36.dp)
                .height(4.dp)
                .roundedCorners(2)
                .background(Color.White.copy(alpha = 0.28f))
        )
    }
}
