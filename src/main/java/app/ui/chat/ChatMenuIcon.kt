/*
 * Draws a fixed-size chat-menu icon in the given tint.
 */
package app.ui.chat

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/** Иконка пункта меню чата. */
@Composable
fun ChatMenuIcon(
    tint: androidx.compose.ui.graphics.Color,
    icon: ImageVector,
) {
    // Alpha 0.92 slightly softens the caller's tint, and a null content description leaves the
    // 22dp icon decorative for accessibility services.
    androidx.compose.material3.Icon(
        imageVector = icon,
        contentDescription = null,
        modifier = androidx.compose.ui.Modifier.size(22.dp),
        tint = tint.copy(alpha = 0.92f),
    )
}
