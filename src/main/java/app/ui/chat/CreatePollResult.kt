/*
 * Carries a new poll's question, option texts and two voting flags.
 */
package app.ui.chat

data class CreatePollResult(
    val question: String,
    val options: ArrayList<String>,
    val allowVoteCancel: Boolean,
    val allowMultiple: Boolean
)
