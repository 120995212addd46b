/*
 * A chat event carrying only the id of a removed conversation.
 */
package app.api

data class ConversationRemoved(
    val chatId: String,
) : ChatEvent()
