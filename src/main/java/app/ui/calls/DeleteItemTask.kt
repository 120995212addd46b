/*
 * Clears the calls history on the server on the IO dispatcher, then applies the Result to screen
 * state. Both progress flags are cleared whatever the outcome. Success empties the shown list and,
 * for a positive itemId, drops that user's cached history, while failure stores a message in
 * errorState.
 */
package app.ui.calls

import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.Call
import app.chat.ContactsCache as App
import app.chat.CallsHistoryCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteItemTask(
    private val client: ApiClient,
    private val deletingState: MutableState<Boolean>,
    private val loadingState: MutableState<Boolean>,
    private val itemId: Int,
    private val cache: CallsHistoryCache,
    private val resultState: MutableState<List<Call>>,
    private val errorState: MutableState<String?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val tmpStore = withContext(Dispatchers.IO) { client.deleteCallsHistory() }
        deletingState.value = false
        loadingState.value = false
        if (tmpStore.isSuccess) {
            resultState.value = emptyList()
            // An itemId of 0 or below skips all cache cleanup, and only the shown list is emptied.
            if (itemId > 0) {
                // Drops the cached history of this user from memory and disk
                cache.callsByUser.remove(itemId)
                if (App.version == itemId) {
                    App.version = 0
                    App.cachedItems = emptyList()
                }
                // A failed file delete is swallowed, so the task still finishes without reporting
                // an error.
                runCatching {
                    cache.userFile(itemId).delete()
                }
            }
        }
        val err = tmpStore.exceptionOrNull()
        if (err != null) errorState.value = err.message ?: "Не удалось очистить"
    }
}
