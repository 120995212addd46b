/*
 * Draws a small bar 36 by 4 dp, with 10 dp of padding above and 4 dp below, filled with the
 * secondary theme color at 45% opacity.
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
import app.ui.theme.TgSecondary
import ui.ModifierExt

/**
 * The background is added after ModifierExt.roundedClip, so it is drawn on whatever that call
 * returns.
 */
internal val BackgroundBoxLambda: @Composable () -> Unit = {
    Box(
        ModifierExt.roundedClip(
            Modifier
                .padding(top = 10.dp, bottom = 4.dp)
                .width(36.dp)
                .height(4.dp),
            2f,
        )
            .background(TgSecondary.copy(alpha = 0.45f))
    )
}
