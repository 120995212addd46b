/*
 * Renders up to the first twelve recent posts as rows, with a 10-unit spacer between rows but none
 * before the first; any filter other than "all" shows rows in statistics mode.
 */
package app.ui.profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.api.ChannelStatsOverview
import app.api.ChannelStatsPost
import app.ui.common.VerticalSpacer

/** Список постов с метриками (не больше 12). */
@Composable
internal fun ChannelStatsList(
    stats: ChannelStatsOverview,
    selectedFilter: MutableState<String>,
    pendingSelection: MutableState<ChannelStatsPost?>,
) {
    val posts = stats.recentPosts.take(12)
    for ((i, p) in posts.withIndex()) {
        if (i > 0) VerticalSpacer(10, Modifier)
        // Keyed on the post, so each row keeps the same click lambda across recompositions until
        // its post changes.
        val onClick = remember(p) { { pendingSelection.value = p } }
        channelPostRow(p, isStatistics = selectedFilter.value != "all", onClick)
    }
}
