/*
 * Draws the ic_twins drawable at a square size, optionally faded by a colour-matrix filter that
 * scales only its alpha channel.
 */
package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.R

@Composable
fun TwinsIcon(modifier: Modifier = Modifier, size: Dp = 18.dp, alpha: Float = 1f) {
    // Alphas of 0.999 and up, including values above 1, draw unfiltered; 0.5f halves each pixel's
    // alpha, and negative values clamp to zero.
    val cf = if (alpha < 0.999f) ColorFilter.colorMatrix(
        ColorMatrix().apply {
            setToScale(1f, 1f, 1f, alpha.coerceIn(0f, 1f))
        }
    ) else null

    Image(
        painter = painterResource(id = R.drawable.ic_twins),
        contentDescription = "Твины",
        modifier = modifier.size(size),
        contentScale = ContentScale.Fit,
        colorFilter = cf
    )
}
