/*
 * Clears a chat's history for all participants, doing the network call on the IO dispatcher and
 * then updating state on the caller's context. On success it resets isClearing, calls onCleared
 * and shows a toast. On any exception it passes the error to
 * MessageSwipeController.showErrorIfOnline and leaves isClearing as it was.
 */
package app.ui.profile

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.chat.ProfileCache as MessageSwipeController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ClearHistoryTask(
    private val onCleared: () -> Unit,
    private val context: Context,
    private val chatRepository: ApiClient,
    private val chatId: Int,
    private val isClearing: MutableState<Boolean>,
    private val isProcessing: MutableState<Boolean>
) {
    suspend fun run() {
        try {
            withContext(Dispatchers.IO) {
                chatRepository.clearHistoryForAll(chatId)
            }
            // isClearing is reset only after the server call returns without throwing.
            isClearing.value = false
            onCleared()
            Toast.makeText(
                context,
                "\u041F\u0435\u0440\u0435\u043F\u0438\u0441\u043A\u0430 \u043E\u0447\u0438\u0449\u0435\u043D\u0430 \u0443 \u0432\u0441\u0435\u0445",
                0
            ).show()
        } catch (e: Exception) {
            MessageSwipeController.showErrorIfOnline(context, e, "\u041D\u0435 \u0443\u0434\u0430\u043B\u043E\u0441\u044C \u043E\u0447\u0438\u0441\u0442\u0438\u0442\u044C")
        } finally {
            // isProcessing is cleared in every outcome, including failure.
            isProcessing.value = false
        }
    }
}
