/*
 * Fills the chat search results from query, the search flag and the filter. If search is off or
 * the query is shorter than two characters, it either lists channels the user has not joined
 * (search off and Channels filter on) or clears all results. Otherwise it waits briefly, runs a
 * private and a public search together on the IO dispatcher, and publishes both lists.
 */
package app.ui.chats

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.api.ApiClient
import app.api.ChannelHit
import app.chat.ChatFilter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/** Функция загрузки списка чатов (дебаунс, фильтры). */
class ChatListLoader(
    val query: String,
    val searchActive: MutableState<Boolean>,
    val loading: MutableState<Boolean>,
    val tooShort: MutableState<Boolean>,
    val repository: ApiClient,
    val chatItems: MutableState<List<ChannelHit>>,
    val chatGroups: MutableState<List<ChannelHit>>,
    val filterMode: State<ChatFilter>
) : suspend () -> Unit {

    override suspend fun invoke() {
        // Only the text before the first @ counts, trimmed, so "ab @x" becomes "ab" and passes the
        // two-character check.
        val q = query.substringBefore("@").trim().toString()

        if (!searchActive.value || q.length < 2) {
            if (!searchActive.value && filterMode.value == ChatFilter.Channels) {
                loading.value = true
                chatGroups.value = emptyList()
                tooShort.value = false
                // An empty query fetches the unfiltered list, and any failure yields an empty list
                // instead of an exception.
                val groups = withContext(Dispatchers.IO) { runCatching { repository.search("") }.getOrElse { emptyList() } }
                chatItems.value = groups.filter { !it.isMember }
                loading.value = false
                return
            }
            chatItems.value = emptyList()
            loading.value = false
            chatGroups.value = emptyList()
            tooShort.value = false
            return
        }

        loading.value = true
        tooShort.value = true

        // delay is a cancellation point, so if the caller cancels this coroutine during the 320 ms
        // wait, neither request is sent.
        delay(320)
        val res = withContext(Dispatchers.IO) {
            // Each search falls back to an empty list on its own, so one failing request does not
            // hide the other's results.
            runCatching { repository.search(q) }.getOrElse { emptyList() } to runCatching { repository.searchPublic(q) }.getOrElse { emptyList() }
        }

        // Chats the user has already joined are dropped from the first list, while the public
        // results are kept as returned.
        chatItems.value = res.first.filter { !it.isMember }
        chatGroups.value = res.second

        loading.value = false
        tooShort.value = false
    }
}
