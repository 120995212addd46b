package app.ui.chat

/**
 * A data class, so queries with the same index and text compare equal.
 */
data class MentionQuery(
    /** Индекс `@` в исходном тексте. */
    val atIndex: Int,
    /** Текст запроса после `@`. */
    val query: String,
)
