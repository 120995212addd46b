/*
 * Loads the bots list on the IO dispatcher, only for the Bots tab with nothing selected and
 * nothing busy. loading is raised around the fetch.
 */
package app.ui.chats

import app.api.ApiClient
import app.chat.ChatFilter
import app.api.MessengerBotHit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ChatsLoader(
    busy: androidx.compose.runtime.MutableState<Boolean>,
    selectedId: androidx.compose.runtime.MutableState<Int?>,
    tab: androidx.compose.runtime.State<ChatFilter>,
    chats: androidx.compose.runtime.MutableState<List<MessengerBotHit>>,
    loading: androidx.compose.runtime.MutableState<Boolean>,
    api: ApiClient,
) {
    if (busy.value || selectedId.value != null || tab.value != ChatFilter.Bots) return
    if (chats.value.isNotEmpty()) return
    loading.value = true
    val loaded = withContext(Dispatchers.IO) {
        // A failure gives an empty list, so the next call finds the list empty and fetches again.
        runCatching { api.getBots() }.getOrElse { emptyList() }
    }
    chats.value = loaded
    loading.value = false
}
