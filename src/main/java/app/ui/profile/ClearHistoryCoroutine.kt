/*
 * Suspend body that clears a group's history on the server, then sets confirmState to false, runs
 * onDone and shows a toast. On failure it reports the error instead, and busyState is passed to
 * resetFlag on every exit.
 */
package app.ui.profile

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.chat.ProfileCache
import app.api.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ClearHistoryCoroutine(
    val onDone: () -> Unit,
    val context: Context,
    val chatRepository: ApiClient,
    val chatId: Int,
    val confirmState: MutableState<Boolean>,
    val busyState: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Only the request runs on IO; the state write, onDone and the Toast below run after
            // withContext returns, back on the launching context.
            withContext(Dispatchers.IO) { chatRepository.clearGroupHistory(chatId) }
            confirmState.value = false
            onDone.invoke()
            Toast.makeText(context, "Переписка очищена у всех", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            ProfileCache.showErrorIfOnline(context, e, "Не удалось очистить")
        } finally {
            // finally runs on success, on a caught exception and on cancellation, so the busy flag
            // is reset in each case.
            busyState.resetFlag()
        }
    }
}
