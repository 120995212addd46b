/*
 * Holds one shared composable that draws a small rounded bar. Padding comes before the size
 * modifiers, so the 10 dp above and 4 dp below lie outside the 36 by 4 dp area, and the
 * translucent background fills only the bar itself.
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

/**
 * A no-closure composable lambda (singleton).
 * Small bar: Box(width 36×height 4) with rounded corners,
 * background = [tgSecondary] at alpha 0.35.
 */
object IndicatorBarLambda {

    /**
     * This is a `val` on an object and captures nothing, so every caller reuses the same lambda
     * instance and each call draws the same bar.
     */
    @JvmField
    val INSTANCE: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .padding(start = 0.dp, top = 10.dp, end = 0.dp, bottom = 4.dp)
                .width(36.dp)
                .height(4.dp)
                .roundedCorners(radius = 2)
                .background(tgSecondary.copy(alpha = 0.35f)),
        )
    }
}
