/*
 * Holds one poll entry for a channel profile list and gives it value equality over all five
 * fields. equals, hashCode and toString are written by hand and all cover the same five fields.
 */
package app.ui.profile

internal class ChannelPollItem(
    val totalVotes: Int,
    val messageId: String,
    val question: String,
    val time: String,
    val isClosed: Boolean,
) {
    /**
     * Two items are equal only when messageId, question, totalVotes, isClosed and time all match,
     * so two distinct objects built from the same data compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChannelPollItem) return false
        return messageId == other.messageId &&
            question == other.question &&
            totalVotes == other.totalVotes &&
            isClosed == other.isClosed &&
            time == other.time
    }

    /**
     * This is the usual 31-multiplier fold over the same fields equals compares, so equal items
     * always hash alike.
     */
    override fun hashCode(): Int {
        var result = messageId.hashCode()
        result = 31 * result + question.hashCode()
        result = 31 * result + totalVotes
        result = 31 * result + isClosed.hashCode()
        result = 31 * result + time.hashCode()
        return result
    }

    override fun toString(): String =
        "ChannelPollItem(messageId=$messageId, question=$question, totalVotes=$totalVotes, isClosed=$isClosed, time=$time)"
}
