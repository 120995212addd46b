/*
 * Fetches chat history off the main thread, then clears the loading flag and either publishes the
 * result or tells the user why there is none.
 */
package app.ui.chat

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.chat.ChatStoryReply
import app.chat.ProfileCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HistoryLoadTask(
    private val api: ApiClient,
    private val repository: ChatStoryReply,
    private val isLoading: MutableState<Boolean>,
    private val context: Context,
    private val historyState: MutableState<Pair<List<ChatMessage>, Long?>?>
) {
    suspend fun run() {
        // HistoryFetchBlock runs on the IO dispatcher, and its result comes back to the caller's
        // context before any state or Toast is touched.
        val state = withContext(Dispatchers.IO) {
            HistoryFetchBlock(api, repository).run()
        }
        isLoading.value = false
        if (state.isSuccess) {
            val value = state.getOrNull()
            // A successful fetch with a null value means nothing can be shown, so a short Toast
            // appears and historyState is left unchanged.
            if (value == null) {
                Toast.makeText(
                    context,
                    "История недоступна или уже истекла",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                historyState.value = value
            }
        }
        // Failures go through ProfileCache.showErrorIfOnline.
        state.exceptionOrNull()?.let { f ->
            ProfileCache.showErrorIfOnline(context, f, "Не удалось открыть историю")
        }
    }
}
