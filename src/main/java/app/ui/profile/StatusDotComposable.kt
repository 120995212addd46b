/*
 * Draws a small horizontal bar, 36 by 4 dp, with rounded corners. It is filled with the secondary
 * theme colour at 45% alpha and has a little vertical spacing around it.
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

@Composable
private fun StatusDotComposable() {
    Box(
        modifier = Modifier
            .padding(top = 10.dp, bottom = 4.dp)
            .width(36.dp)
            .height(4.dp)
            .roundedCorners(2)
            .background(tgSecondary.copy(alpha = 0.45f))
    )
}
