/*
 * A chat event pairing a chat id with its edited message.
 */
package app.api

data class MessageEdited(
    val chatId: String,
    val message: ChatMessage,
) : ChatEvent()
