/*
 * Toggles the pinned flag of one story highlight in a shared grid list, allowing at most three
 * pinned items. The change runs on the IO dispatcher through LoadItemJob, whose result becomes the
 * new flag. On success the item is updated, the list is re-sorted and the result is pushed to
 * ListStore; a null result leaves everything unchanged.
 */
package app.ui.profile

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.StoryHighlight
import app.ui.stories.ListStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PinToggleCoroutine(
    private val item: StoryHighlight,
    private val context: Context,
    items: MutableState<*>,
    private val repository: ApiClient,
) : suspend (CoroutineScope) -> Unit {
    // ProfileEventHandler hands the grid's state over as a MutableState<Any?>.
    @Suppress("UNCHECKED_CAST")
    private val items = items as MutableState<List<StoryHighlight>>

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val pin = !item.isPinned
        if (!item.isPinned) {
            // At most three items may be pinned at once
            val pinnedCount = items.value.count { it.isPinned }
            // With three items already pinned, a fourth pin attempt stops here with a toast.
            // Unpinning never reaches this check.
            if (pinnedCount >= 3) {
                Toast.makeText(
                    context,
                    "\u041c\u043e\u0436\u043d\u043e \u0437\u0430\u043a\u0440\u0435\u043f\u0438\u0442\u044c \u043d\u0435 \u0431\u043e\u043b\u044c\u0448\u0435 3 \u043f\u0443\u0431\u043b\u0438\u043a\u0430\u0446\u0438\u0439",
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
        }
        val pinned = withContext(Dispatchers.IO) {
            LoadItemJob(repository, item, pin, context)
        } ?: return
        // The item is matched by id and takes the returned flag rather than the requested one.
        items.value = items.value
            .map { if (it.id == item.id) it.copy(isPinned = pinned) else it }
            // Pinned first, then newest: ContactSortComparator(3) under OrderingComparator's kind 3 (both out of the build).
            .sortedWith(compareByDescending<StoryHighlight> { it.isPinned }.thenByDescending { it.createdAt })
        // The state is assigned first, so ListStore receives the same sorted list the grid shows.
        ListStore.update(items.value)
    }
}
