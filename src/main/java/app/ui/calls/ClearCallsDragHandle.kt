/*
 * Draws a 36 by 4 dp bar, with 10 dp above and 2 dp below, in the theme's primary color at 35%
 * alpha. Background follows the padding in the chain, so the padding stays uncolored.
 */
package app.ui.calls

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.theme.ThemeColors
import ui.ModifierExt

class ClearCallsDragHandle(val colors: ThemeColors) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val colors1 = colors
        Box(
            modifier = ModifierExt.roundedClip(Modifier
                .padding(top = 10.dp, bottom = 2.dp)
                .width(36.dp)
                .height(4.dp), 2f)
                .background(colors1.primary.copy(alpha = 0.35f)),
        )
    }
}
