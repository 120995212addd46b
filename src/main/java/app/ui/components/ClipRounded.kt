package app.ui.components

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

/** Clips to a rounded rectangle with [radius] dp corners. */
fun Modifier.clipRounded(radius: Int): Modifier = clip(RoundedCornerShape(radius.dp))
