/*
 * Draws each chat preview in a lazy list as a selectable contact row, called with the item's
 * index. The row looks up the preview's normalized key in the shared selectedKeys state and shows
 * an avatar, a name with an optional subtitle, and a round check mark. A tap adds or removes that
 * key by assigning a new set, so every row reading the state recomposes. When disabled is true,
 * taps are ignored but the selection still shows.
 */
package app.ui.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.ChatPreview
import app.ui.theme.ThemeColors
import app.ui.theme.Brand as brandColor

internal class ContactItemContent(
    private val items: List<ChatPreview>,
    private val disabled: Boolean,
    private val selectedKeys: MutableState<Set<String>>,
    private val colors: ThemeColors,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val contact = items[index]
        // Selection is stored under the normalized chat id, so other code reading selectedKeys
        // must normalize the same way.
        val key = normalizePeerKey(contact.chatId)
        val isChecked = selectedKeys.value.contains(key)
        // Keyed on isChecked and key so the captured flag stays current; each toggle assigns a new
        // set, e.g. {a} plus b gives {a, b}, which the state sees as a change.
        val onToggle = remember(isChecked, key) { { if (isChecked) selectedKeys.value -= key else selectedKeys.value += key; Unit } }
        val initial = if (contact.isFavorites) "★" else contact.title
        // Favorites rows get a star avatar and a fixed label instead of the title, and their
        // subtitle is hidden below.
        val displayName = if (contact.isFavorites) "Избранное" else contact.title

        Row(
            modifier = Modifier.fillMaxWidth().clickable(enabled = !disabled, onClick = onToggle).padding(horizontal = 16.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AvatarBubble(initial = initial, colorArgb = contact.avatarColor, size = 44.dp, avatarUrl = contact.avatarUrl)
            Spacer(Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(displayName, color = colors.textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Medium, maxLines = 1, overflow = TextOverflow.Ellipsis)
                if (!contact.isFavorites && !contact.subtitle.isNullOrBlank()) {
                    Text(contact.subtitle, color = colors.textSecondary, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
            }
            // Unchecked rows show a faint circle at 25% alpha; checked ones fill with the brand
            // color and a white check.
            Box(
                modifier = Modifier.size(24.dp).clip(CircleShape).background(if (isChecked) brandColor else colors.textSecondary.copy(alpha = 0.25f)),
                contentAlignment = Alignment.Center
            ) {
                if (isChecked) Icon(Icons.Filled.Check, contentDescription = null, modifier = Modifier.size(16.dp), tint = Color.White)
            }
        }
    }
}
