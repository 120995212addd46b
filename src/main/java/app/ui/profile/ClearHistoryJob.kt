/*
 * Clears a chat's history in a coroutine by calling ClearChatHistoryAction with the repository and
 * chatId on the IO dispatcher. On success it resets isClearing, calls onDone and shows a short
 * toast. Any Exception goes to ProfileCache.showErrorIfOnline with a fallback message, and isBusy
 * is reset in every case.
 */
package app.ui.profile

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.chat.ProfileCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ClearHistoryJob(val onDone: () -> Unit, val context: Context, val repository: ApiClient, val chatId: String, val isClearing: MutableState<Boolean>, val isBusy: MutableState<Boolean>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        try {
            // Only the clearing call runs on IO. The state writes, the callback and the toast run
            // after withContext returns, back in the caller's context.
            withContext(Dispatchers.IO) { ClearChatHistoryAction(repository, chatId) }
            // This is reached only on success, so a failed clear leaves isClearing as it was.
            this.isClearing.value = false
            this.onDone()
            Toast.makeText(this.context, "Переписка очищена", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            ProfileCache.showErrorIfOnline(this.context, e, "Не удалось очистить")
        } finally {
            resetBoolean(this.isBusy)
        }
    }
}
