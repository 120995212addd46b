/*
 * Data types for a chat poll. ChatPoll is one option with its votes, percent and voters, and
 * ChatPoll2 holds the question, the options and the voting flags.
 */
package app.chat

data class ChatPoll(
    @JvmField
    val id: Int,
    val text: String,
    val votesCount: Int = 0,
    val percent: Int = 0,
    val voters: List<ChatPollVoter> = emptyList()
)

data class ChatPoll2(
    val question: String,
    val options: List<ChatPoll>,
    val totalVotes: Int,
    val myOptionIds: List<Int>,
    val allowVoteCancel: Boolean,
    val allowMultiple: Boolean,
    val voted: Boolean,
    @JvmField
    val isClosed: Boolean,
) {
    /**
     * Builds an open poll with zero votes and nothing chosen, before anyone has voted.
     */
    constructor(
        question: String,
        options: List<ChatPoll>,
        allowVoteCancel: Boolean,
        allowMultiple: Boolean,
    ) : this(question, options, 0, emptyList(), allowVoteCancel, allowMultiple, false, false)
}
