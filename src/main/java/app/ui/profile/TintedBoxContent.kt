/*
 * Draws a small rounded bar, 36 by 4 dp, in the secondary colour at 45% alpha, with 10 dp above it
 * and 4 dp below.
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
import app.ui.theme.TgSecondary as tgSecondary
import ui.ModifierExt

private object TintedBoxContent {
    @Composable
    operator fun invoke() {
        // Padding comes first in the chain, so the tint covers only the 36 by 4 dp bar.
        Box(
            ModifierExt.roundedClip(Modifier.padding(top = 10.dp, bottom = 4.dp).width(36.dp).height(4.dp), 2f)
                .background(tgSecondary.copy(alpha = 0.45f))
        )
    }
}
