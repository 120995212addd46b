/*
 * Holds a poll's question, options, vote total, the user's choices, voting rules and state.
 */
package app.api

data class Poll(
    val question: String,
    val options: List<PollOption>,
    val totalVotes: Int,
    val myOptionIds: List<Int>,
    val allowVoteCancel: Boolean,
    val allowMultiple: Boolean,
    val voted: Boolean,
    val isClosed: Boolean
)
