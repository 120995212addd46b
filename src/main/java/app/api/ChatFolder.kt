package app.api

/** A chat folder that groups a set of chats. */
data class ChatFolder(
    val id: Int,
    val sortOrder: Int,
    val chatCount: Int,
    val title: String
) {
    // Hashing and printing put title second, unlike the constructor.
    override fun hashCode(): Int {
        // All four fields feed the hash, matching the generated equals. Changing their order
        // changes the value, not correctness.
        var result = id.hashCode()
        result = result * 31 + title.hashCode()
        result = result * 31 + sortOrder.hashCode()
        result = result * 31 + chatCount.hashCode()
        return result
    }

    override fun toString(): String =
        "TwintyChatFolder(id=$id, title=$title, sortOrder=$sortOrder, chatCount=$chatCount)"
}
