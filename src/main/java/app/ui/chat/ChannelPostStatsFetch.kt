package app.ui.chat

import app.api.ApiClient
import app.api.ChannelPostStats

/** A channel post's views, viewers and button clicks ([LoadSeriesJob]'s load), by [LoadPostStatsJob]. */
suspend fun fetchChannelPostStats(api: ApiClient, groupId: Int, messageId: Int): ChannelPostStats = LoadPostStatsJob(api, groupId, messageId)()
