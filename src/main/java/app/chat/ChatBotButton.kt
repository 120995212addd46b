/*
 * Holds the id and label of one chat bot button.
 */
package app.chat

data class ChatBotButton(
    val id: String,
    val text: String
)
