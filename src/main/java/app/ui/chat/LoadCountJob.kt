/*
 * Gets a count from CountLoader on the IO dispatcher. SaveSelectionAction then runs, also on IO,
 * only when both that count and maxCount are positive.
 */
package app.ui.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.api.ApiClient
import app.chat.ChannelCommentCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun LoadCountJob(
    maxCount: Int,
    repository: ApiClient,
    loader: ChannelCommentCache,
    items: SnapshotStateList<Any?>,
    index: Int,
    progressState: MutableState<Any?>
) {
    val count = withContext(Dispatchers.IO) {
        CountLoader(repository)
    }
    // The cast throws if the result is not a Number, and toInt truncates, so 3.9 becomes 3.
    val safeCount = (count as Number).toInt()
    if (safeCount > 0 && maxCount > 0) {
        val dispatcher = Dispatchers.IO
        withContext(dispatcher) {
            SaveSelectionAction(loader, safeCount, maxCount, items, index, progressState)
        }
    }
}
