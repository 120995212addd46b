/*
 * A ChatEvent subclass with a user's typing state in a chat, including its kind.
 */
package app.api

data class TypingStatus(
    val chatId: String,
    val userId: Int,
    val username: String,
    val active: Boolean,
    val avatarUrl: String?,
    val typingKind: String,
) : ChatEvent()
