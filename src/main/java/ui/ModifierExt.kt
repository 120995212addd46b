package ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

/** Modifier helpers the call sheets use. */
object ModifierExt {
    /** Clips to a rounded rectangle of [radius] dp. */
    fun roundedClip(modifier: Modifier, radius: Float): Modifier = modifier.clip(RoundedCornerShape(radius.dp))

    /** A vertical gap of [height] dp. */
    @Composable
    fun verticalSpace(height: Int, modifier: Modifier) = Spacer(modifier.height(height.dp))
}
