/*
 * Fetches a channel's list on the IO dispatcher and writes it into Compose state; if the fetch
 * fails, it reports the error and writes an empty list instead.
 */
package app.ui.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.chat.ProfileCache
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ListLoader(
    private val context: Context,
    private val api: ApiClient,
    private val channelId: Int,
    private val commentsState: MutableState<List<Any>>,
    private val loadingState: MutableState<Boolean>,
) {
    suspend fun load() {
        try {
            try {
                val list = withContext(Dispatchers.IO) {
                    api.loadList(channelId)
                }
                commentsState.value = list
            } catch (error: CancellationException) {
                // Cancellation is rethrown so the coroutine stops without reporting an error or
                // clearing the list.
                throw error
            } catch (error: Exception) {
                ProfileCache.reportError(context, error, "Не удалось загрузить")
                commentsState.value = emptyList()
            }
        } finally {
            // Runs on success, failure and cancellation alike; load only clears this flag and
            // never sets it.
            loadingState.value = false
        }
    }

}
