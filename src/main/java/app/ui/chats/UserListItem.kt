/*
 * Turns one user search hit, picked by index from the held list, into a contact and draws it with
 * the default contact-pick row; a click passes the original hit to onUserClick. The name falls
 * back from full name to username to a fixed label, and the bot check then sets the subtitle,
 * avatar and official flag.
 */
package app.ui.chats

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.api.UserHit
import app.chat.MessengerContact

/**
 * Lazy list row that shows a found user as a pickable contact.
 */
class UserListItem(val onUserClick: (UserHit) -> Unit, val users: List<UserHit>
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val user = users[index]
        val displayName = if (!user.fullName.isBlank()) user.fullName
             else if (!user.username.isBlank()) user.username
             else "Пользователь"
        val isBot = app.ui.components.isBot(displayName, user.username)
        // A user with id 42 gets "u_42" as both id and chatId.
        val contact = MessengerContact(id = "u_${user.id}",
            name = displayName,
            subtitle = when {
                isBot -> "бот"
                user.username.isBlank() -> "в Twin"
                else -> "@${user.username}"
            },
            memberCount = null,
            isUser = true,
            userId = user.id,
            chatId = "u_${user.id}",
            avatarUrl = if (isBot) null else user.avatar,
            avatarColor = avatarColorFor(displayName),
            isBot = isBot,
            isOfficial = isBot,
            isPremium = user.isPremium
        )
        contactPickRowDefault(contact = contact,
            onClick = { onUserClick(user) })
    }
}
