/*
 * One poll option with its vote count, percentage and list of voters.
 */
package app.api

data class PollOption(
    val id: Int,
    val text: String,
    val votesCount: Int,
    val percent: Int,
    val voters: List<PollVoter>
)
