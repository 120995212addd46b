/*
 * Draws a tinted icon inside an icon button that calls onClick; the icon has no content
 * description, so it gives no spoken label.
 */
package app.ui.chat

import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** A header's icon button (ScheduledHeader's back arrow). */
@Composable
internal fun HeaderIconButton(icon: ImageVector, tint: Color, onClick: () -> Unit) {
    IconButton(onClick = onClick) { Icon(icon, contentDescription = null, tint = tint) }
}
