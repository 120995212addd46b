package app.api

/** Bir mesaj üzrə emoji xülasəsi. */
data class MessageReactions(
    val chatId: String,
    val messageId: String,
    val reactions: List<Reactions>,
) : ChatEvent()
