/*
 * Renders one search hit from a lazy list as a contact row, building a MessengerContact whose ids
 * carry g_ and u_ prefixes and whose subtitle, avatar and badges depend on whether the hit looks
 * like a bot.
 */
package app.ui.contacts

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.api.UserHit
import app.chat.MessengerContact
import app.ui.chats.PrefixedValueAction
import app.ui.components.isBotAccount

@Composable
fun LazyItemScope.ContactItemsLambda(
    items: List<UserHit>,
    onClick: (UserHit) -> Unit,
    onLongClick: (UserHit) -> Unit,
    index: Int,
) {
    val item = items[index]
    // The name falls back from full name to username, then to a fixed placeholder when both are
    // blank.
    val label = item.fullName.takeIf { it.isNotBlank() } ?: item.username
    val name = label.takeIf { it.isNotBlank() } ?: "Пользователь"
    val isBot = isBotAccount(name = name, username = item.username)
    // Click handlers are remembered per callback and hit, so the same action object is reused
    // across recompositions until either changes.
    callContactRowDefault(
      contact = MessengerContact(
        id = "g_${item.id}",
        name = name,
        null,
        subtitle = when {
          isBot -> "бот"
          item.username.isBlank() -> "в Relay"
          else -> "@${item.username}"
        },
        onApp = true,
        appUserId = item.id,
        chatId = "u_${item.id}",
        avatarUrl = if (isBot) null else item.avatar,
        avatarColor = colorForName(name),
        isVerified = isBot,
        isPremium = isBot,
      ),
      true,
      sectionLabel = "Чат",
      onClick = remember(onClick, item) { PrefixedValueAction(onClick, item, 4) },
      onLongClick = remember(onLongClick, item) { PrefixedValueAction(onLongClick, item, 5) },
    )
}
