/*
 * Turns one global search hit into a MessengerContact and draws it as a pick row. A hit that
 * isBuiltInBot recognises is shown with a bot subtitle and no avatar image, and is flagged as a
 * read-only bot.
 */
package app.ui.chats

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.api.UserHit
import app.chat.MessengerContact

internal class ChatItemContent(
    private val onItemClick: (UserHit) -> Unit,
    private val items: List<UserHit>
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        val hit = items[index]
        val raw = hit.fullName.ifBlank { hit.username }
        // The name falls back from full name to username to a fixed placeholder. For example,
        // fullName "" with username "anna" gives "anna".
        val displayName = raw.ifBlank { "Пользователь" }
        val label = isBuiltInBot(displayName, hit.username)
        // The id carries the "g_" prefix so it matches the row key ChatListContent gives global
        // hits, while chatId uses "u_" with the same user id.
        val contact = MessengerContact(
            id = "g_${hit.id}",
            name = displayName,
            phone = null,
            subtitle = if (label) "бот" else if (hit.username.isNotBlank()) "@${hit.username}" else "в Twin",
            isGlobal = true,
            twintyUserId = hit.id,
            chatId = "u_${hit.id}",
            avatarUrl = if (label) null else hit.avatar,
            avatarColor = displayName.avatarColorFor(),
            isBot = label,
            isReadOnly = label
        )
        // Keyed on onItemClick and hit, so the row receives the same click lambda across
        // recompositions until either one changes.
        val row: () -> Unit = remember(onItemClick, hit) {
            { onItemClick(hit) }
        }
        ChatItemListPickRow(contact, onClick = row)
    }
}
