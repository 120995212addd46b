/*
 * Fetches gallery items on the IO dispatcher and appends them to the shared list state. Items
 * whose id is already in the list are dropped, so repeated calls don't add copies.
 */
package app.ui.stories

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CommentRowUpdate(isEnabled: State<Boolean>, isBusy: MutableState<Boolean>, isActive: MutableState<Boolean>, context: Context, sessionState: MutableState<String?>, storiesState: MutableState<List<GalleryItem>>) {
    // Skips the fetch unless enabled, not busy and active. It never sets isBusy itself, so that
    // flag is left to the caller.
    if (!isEnabled.value || isBusy.value || !isActive.value) return
    val storiesFetched = withContext(Dispatchers.IO) { ItemCountCoroutine(context, sessionState, storiesState) }
    if (storiesFetched.isNotEmpty()) {
        val currStories = storiesState.value
        val currentIdsSkip = currStories.map { it.id }.toHashSet()
        // With ids 1,2 present and 2,3 fetched, the list becomes 1,2,3, keeping the old order.
        storiesState.value = currStories + storiesFetched.filterNot { it.id in currentIdsSkip }
    }
}
