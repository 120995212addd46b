/*
 * Runs SaveButtonsTask on the IO dispatcher, rebuilds each result as a ChatPostButton, passes the
 * list to onSuccess and then calls onDone. Any Exception instead writes its message, or a Russian
 * "could not save" fallback, into errorState. loadingState returns to false on every path.
 */
package app.ui.chat

import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.chat.ChatPostButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SaveWithErrorHandler(
    private val onDone: () -> Unit,
    private val query: ApiClient,
    private val offset: Int,
    private val limit: Int,
    private val items: ArrayList<ChatPostButton>,
    private val errorState: MutableState<String?>,
    private val loadingState: MutableState<Boolean>,
    private val onSuccess: (List<ChatPostButton>) -> Unit,
) {
    suspend fun run() {
        try {
            val result =
                withContext(Dispatchers.IO) {
                    SaveButtonsTask(query, offset, limit, items).run()
                }
            onSuccess(result.map { ChatPostButton(it.id, it.type, it.text, it.url, it.username, it.userId) })
            // Runs only if onSuccess returned without throwing.
            onDone()
        } catch (e: Exception) {
            errorState.value = e.message ?: "Не удалось сохранить"
        } finally {
            loadingState.value = false
        }
    }
}
