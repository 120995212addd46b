package app.chat

/** An outbox item the server took: the chat's key, the local id it was shown under and the server's message. */
data class OutboxDelivered(val chatKey: String, val oldLocalId: String, val message: ChatMessage) {
    val chatId get() = chatKey
    val localId get() = oldLocalId
}
