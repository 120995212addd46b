/*
 * Lists up to ten of the channel's top posts as rows separated by spacers, and stores a tapped
 * post in onStatClick for the caller to react to.
 */
package app.ui.profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.api.ChannelStatsOverview
import app.ui.common.VerticalSpace

@Composable
internal fun StatsListContent(
    stats: ChannelStatsOverview,
    selectedFilter: MutableState<String?>,
    onStatClick: androidx.compose.runtime.MutableState<Any?>,
) {
    stats.topPosts.take(10).forEachIndexed { index, post ->
        if (index > 0) {
            VerticalSpace(10, Modifier)
        }
        // View counts are hidden only when the filter is "all"; a null filter shows them.
        channelPostRow(
            post = post,
            showViews = selectedFilter.value != "all",
            onClick = {
                onStatClick.value = post
            },
        )
    }
}
