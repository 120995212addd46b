package app.ui.profile

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.StoryHighlight
import app.ui.contacts.ContactSortComparator
import app.ui.gifts.OrderingComparator
import app.ui.stories.ListStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PinToggleCoroutine(
    private val item: StoryHighlight,
    private val context: Context,
    private val items: MutableState<List<StoryHighlight>>,
    private val repository: ApiClient,
) {
    suspend fun run() {
        val pin = !item.pinned
        // Only pinning is capped; unpinning always reaches the request.
        if (!item.pinned) {
            // At most three items may be pinned at once
            val pinnedCount = items.value.count { it.pinned }
            // The limit is checked against the local list before any request is sent.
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
            TogglePinTask(repository, item, pin, context).run()
        } ?: return
        // Applies the pinned flag the task returned rather than pin, then re-sorts the whole list.
        items.value = items.value
            .map { if (it.id == item.id) it.copy(pinned = pinned) else it }
            .sortedWith(OrderingComparator(ContactSortComparator(3), 3))
        // The store receives the same sorted list just written to items.
        ListStore.update(items.value)
    }
}
