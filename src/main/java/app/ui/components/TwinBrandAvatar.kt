/*
 * Draws a circular black badge of the given size with a white drawable icon centred inside it.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import app.R

@Composable
@JvmName("TwinBrandAvatar__orJrPs")
internal fun TwinBrandAvatar(
    size: Dp,
    modifier: Modifier = Modifier,
) {
    // Clipping to a circle before the background keeps the black fill round rather than square.
    Box(
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .background(Color.Black),
        contentAlignment = Alignment.Center,
    ) {
        // The icon is 48% of the diameter, so a 40 dp avatar holds a 19.2 dp icon; with no content
        // description, accessibility services skip it.
        Icon(
            painter = painterResource(id = R.drawable.ic_twin),
            contentDescription = null,
            modifier = Modifier.size(size * 0.48f),
            tint = Color.White,
        )
    }
}
