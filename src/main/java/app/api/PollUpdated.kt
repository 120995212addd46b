/*
 * Chat event carrying a poll's new state, keyed by chat and message id.
 */
package app.api

data class PollUpdated(
    val chatId: String,
    val messageId: String,
    val poll: Poll,
) : ChatEvent()
