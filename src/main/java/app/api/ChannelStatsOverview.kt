/*
 * Gathers one channel's statistics for a period: all-time totals beside in-period counts, two
 * ChartPoint series and two ChannelStatsPost lists. Only printing is overridden, so equality and
 * hashing stay the data-class defaults over all twenty properties.
 */
package app.api

/**
 * Equality compares the chart and post lists element by element, so two overviews match only when
 * every nested point and post also matches.
 */
data class ChannelStatsOverview(
    val groupId: Int,
    val period: String,
    val channelTitle: String,
    val publicUsername: String,
    val channelCreatedAt: String,
    val subscribersTotal: Int,
    val subscribersJoinedInPeriod: Int,
    val subscribersChart: List<ChartPoint>,
    val viewsTotal: Int,
    val viewsInPeriod: Int,
    val uniqueViewersInPeriod: Int,
    val viewsChart: List<ChartPoint>,
    val postsTotal: Int,
    val postsInPeriod: Int,
    val commentsTotal: Int,
    val commentsInPeriod: Int,
    val avgViewsPerPost: Double,
    val engagementRate: Double,
    val topPosts: List<ChannelStatsPost>,
    val recentPosts: List<ChannelStatsPost>
) {
    /**
     * Nested lists print through the ChartPoint and ChannelStatsPost overrides, so the output
     * grows with the number of points and posts.
     */
    override fun toString(): String =
        "TwintyChannelStatsOverview(groupId=$groupId, period=$period, channelTitle=$channelTitle, " +
            "publicUsername=$publicUsername, channelCreatedAt=$channelCreatedAt, subscribersTotal=$subscribersTotal, " +
            "subscribersJoinedInPeriod=$subscribersJoinedInPeriod, subscribersChart=$subscribersChart, " +
            "viewsTotal=$viewsTotal, viewsInPeriod=$viewsInPeriod, uniqueViewersInPeriod=$uniqueViewersInPeriod, " +
            "viewsChart=$viewsChart, postsTotal=$postsTotal, postsInPeriod=$postsInPeriod, " +
            "commentsTotal=$commentsTotal, commentsInPeriod=$commentsInPeriod, avgViewsPerPost=$avgViewsPerPost, " +
            "engagementRate=$engagementRate, topPosts=$topPosts, recentPosts=$recentPosts)"
}
