/*
 * Turns a value into a filter result by a mode fixed at construction. Mode 0 maps a chat preview
 * to a (user id, chat) pair, and every other mode reports whether a message's id is in the
 * excluded set.
 */
package app.ui.profile

import app.chat.ChatMessage
import app.chat.ChatPreview

internal class ChatFilter(
    private val mode: Int,
    private val excludedIds: Set<Any?>
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (mode) {
            0 -> {
                val chat: ChatPreview = value as ChatPreview
                // The result is null when parsing yields null, when the id is zero or negative, or
                // when the id is excluded.
                parseUserId(chat.chatId)
                    ?.takeIf { it > 0 && !excludedIds.contains(it) }
                    ?.let { it to chat }
            }

            1 -> {
                val message: ChatMessage = value as ChatMessage
                excludedIds.contains(message.id)
            }

            2 -> {
                val message: ChatMessage = value as ChatMessage
                excludedIds.contains(message.id)
            }

            else -> {
                val message: ChatMessage = value as ChatMessage
                excludedIds.contains(message.id)
            }
        }
    }
}
