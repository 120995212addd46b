package app.chat

/**
 * Counts default to zero and voters to empty, so an option needs only id and text.
 */
data class ChatPollOption(
    val id: Int,
    val text: String,
    val votesCount: Int = 0,
    val percent: Int = 0,
    val voters: List<ChatPollVoter> = emptyList()
)
