/*
 * Clears a chat's history off the main thread, then updates the flags the caller holds. On success
 * it clears isClearing, runs onCleared and shows a toast.
 */
package app.ui.profile

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.chat.ProfileCache.showErrorIfOnline
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ClearHistoryLambda(
    private val onCleared: () -> Unit,
    private val context: Context,
    private val repository: ApiClient,
    private val chatId: String,
    private val isClearing: MutableState<Boolean>,
    private val status: MutableState<Boolean>,
) {
    suspend fun clear() {
        try {
            withContext(Dispatchers.IO) {
                // ClearChatHistoryAction is built with the repository and chat id inside the IO
                // context.
                ClearChatHistoryAction(repository, chatId)
            }
            isClearing.value = false
            onCleared()
            Toast.makeText(context, "Переписка очищена", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            showErrorIfOnline(context, e, "Не удалось очистить")
        } finally {
            // resetFlag runs on status after both success and failure.
            resetFlag(status)
        }
    }
}
