package app.ui.modifier

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

/** Clips to a rounded rectangle with [radius] dp corners. */
fun Modifier.roundedBy(radius: Float): Modifier = clip(RoundedCornerShape(radius.dp))

/** A vertical gap of [height] dp. */
@Composable
fun spacer(height: Float, modifier: Modifier) {
    Spacer(modifier.height(height.dp))
}
