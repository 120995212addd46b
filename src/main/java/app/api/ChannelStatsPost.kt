/*
 * Describes one channel post's stats; equality and hashing are generated over all seven
 * properties.
 */
package app.api

/** Stats for one channel post. */
data class ChannelStatsPost(
    val messageId: Int,
    val preview: String,
    val viewsCount: Int,
    val commentsCount: Int,
    val viewsInPeriod: Int,
    val createdAt: String,
    val hasImage: Boolean
) {
    /**
     * This text also appears whenever an overview prints its top and recent post lists.
     */
    override fun toString(): String =
        "TwintyChannelStatsPost(messageId=$messageId, preview=$preview, viewsCount=$viewsCount, " +
            "commentsCount=$commentsCount, viewsInPeriod=$viewsInPeriod, createdAt=$createdAt, hasImage=$hasImage)"
}
