/*
 * Draws a menu icon at a fixed 22dp size, tinted with the theme text colour at 92% opacity; invoke
 * must be called from a composition.
 */
package app.ui.profile

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.ui.theme.TgText as tgText

internal class PeerMenuIcon(
    private val icon: ImageVector
) {
    @Composable
    operator fun invoke() {
        Icon(
            icon,
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = tgText.copy(alpha = 0.92f)
        )
    }
}
