/*
 * Draws a 20dp history icon for the recent tab, tinted in the brand colour when selectedTab equals
 * "recent" and in the theme icon colour otherwise. Because selectedTab.value is read during
 * composition, the tint updates whenever the tab changes.
 */
package app.ui.chat

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.History
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.theme.Brand as brandColor

class RecentEmojiIcon(
    private val colors: app.ui.theme.ThemeColors,
    private val selectedTab: androidx.compose.runtime.MutableState<String>
) {
    @Composable
    operator fun invoke() {
        Icon(
            imageVector = Icons.Outlined.History,
            contentDescription = "Недавние",
            modifier = Modifier.size(20.dp),
            tint = if (selectedTab.value == "recent") brandColor else colors.iconColor
        )
    }
}
