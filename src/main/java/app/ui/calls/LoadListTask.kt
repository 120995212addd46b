/*
 * Loads one page of the calls history on the IO dispatcher and publishes it into Compose states.
 * It raises either the full loading flag or the refreshing flag and clears the error first. Both
 * flags are cleared once the request returns.
 */
package app.ui.calls

import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.Call
import app.chat.CallsHistoryCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadListTask(
    private val itemsState: MutableState<List<Call>>,
    private val loadingState: MutableState<Boolean>,
    private val refreshingState: MutableState<Boolean>,
    private val errorState: MutableState<String?>,
    private val client: ApiClient,
    private val page: Int,
    private val cache: CallsHistoryCache,
    private val onLoaded: (Int) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // A full loading indicator only when nothing is shown yet
        if (itemsState.value.isEmpty()) loadingState.value = true
        else refreshingState.value = true
        errorState.value = null
        val tmpStore = withContext(Dispatchers.IO) {
            client.getCallsHistory(page, cache)
        }
        loadingState.value = false
        refreshingState.value = false
        // On success the list is replaced with the first part of the result, and onLoaded always
        // receives 0.
        tmpStore.onSuccess {
            itemsState.value = it.first
            onLoaded(0)
        }
        val err = tmpStore.exceptionOrNull()
        // A failed refresh over, say, 20 shown calls keeps them and leaves errorState null.
        if (err != null && itemsState.value.isEmpty()) errorState.value = err.message ?: "Не удалось загрузить"
    }
}
