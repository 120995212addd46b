/*
 * Wraps one message as a chat list item; a gift with profile id 7 is keyed gift-pg-7, and anything
 * else is keyed by its message id.
 */
package app.ui.chat

import app.chat.ChatMessage

data class SingleMessageItem(val message: ChatMessage) : ChatItem {
    override val key: String
        get() = if (message.isGift && message.giftProfileId > 0) {
            "gift-pg-${message.giftProfileId}"
        } else {
            message.id
        }

    override fun toString(): String = "Single(message=$message)"
}
