/*
 * A reply tied to a story, with cleaned display strings derived from its raw author name and
 * reaction.
 */
package app.chat

data class ChatStoryReply(
    val storyId: Int,
    val reaction: String,
    val imageUrl: String?,
    val authorUsername: String,
    val authorId: Int,
    val expired: Boolean,
    val missing: Boolean
) {
    val normalizedUsername: String
        get() {
            val normalized = authorUsername.trim().removePrefix("@")
            return normalized.takeIf {
                it.isNotEmpty() && !it.equals("null", ignoreCase = true) && !it.equals("undefined", ignoreCase = true)
            }?.let { "@$it" } ?: ""
        }

    val normalizedReaction: String
        get() = reaction.trim().takeIf {
            it.isNotEmpty() && !it.equals("null", ignoreCase = true) && !it.equals("undefined", ignoreCase = true)
        } ?: ""

    /**
     * Missing wins over expired, and the reaction decides only when both are false.
     */
    val statusLabel: String
        get() = when {
            missing -> "История недоступна"
            expired -> "История истекла"
            normalizedReaction.isNotBlank() -> "Ответ на историю"
            else -> "История"
        }
}
