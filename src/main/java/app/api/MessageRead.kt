/*
 * Chat event carrying the read receipts reported for one chat.
 */
package app.api


data class MessageRead(
    val chatId: String,
    val receipts: ListBuilder<Any?>,
) : ChatEvent()
