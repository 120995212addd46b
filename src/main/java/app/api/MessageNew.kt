/*
 * Chat event carrying a new message and the id of its chat.
 */
package app.api

data class MessageNew(
    val chatId: String,
    val message: ChatMessage,
) : ChatEvent()
