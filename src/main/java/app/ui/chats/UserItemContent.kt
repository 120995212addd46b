/*
 * Draws one row of a user list as a contact pick row, taking the user at the given index and
 * mapping its fields to a MessengerContact. Built-in bots get a bot subtitle, no avatar image and
 * the system and bot flags. A click reports the original UserHit to onUserClick.
 */
package app.ui.chats

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.api.UserHit
import app.chat.MessengerContact
import app.ui.components.isBuiltInBot
import app.util.userAvatarSeed

internal class UserItemContent(
    val onUserClick: (UserHit) -> Unit,
    val users: List<UserHit>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val user = users[index]
        // Falls back from full name to username to a fixed placeholder, so a user with a blank
        // name and a blank username still gets a title.
        val title = user.fullName.ifBlank { user.username }.ifBlank { "Пользователь" }
        val builtInBot = isBuiltInBot(title, user.username)
        contactPickRowDefault(
            contact = MessengerContact(
                id = "u_${user.id}",
                name = title,
                null,
                subtitle = when {
                    // The subtitle checks the bot label first, then @username, then a default
                    // label; a bot with a username still shows the bot label.
                    builtInBot -> "бот"
                    user.username.isNotBlank() -> "@${user.username}"
                    else -> "в Linkora"
                },
                isRegistered = true,
                userId = user.id,
                avatarSeed = userAvatarSeed(user.id, "u_"),
                avatarUrl = user.avatar.takeIf { !builtInBot },
                avatarColor = avatarColorFor(title),
                isSystem = builtInBot,
                isBot = builtInBot,
                isPremium = user.isPremium
            ),
            onClick = { onUserClick(user) }
        )
    }
}
