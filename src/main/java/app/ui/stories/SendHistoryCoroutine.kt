/*
 * Sends a story to a chat through LoadPageItemsCoroutine on Dispatchers.IO and reports the
 * outcome. Success clears all three flags and shows a toast. Failure clears only isSending and
 * logs the error through StoryUtils.
 */
package app.ui.stories

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.MessageException
import app.util.StoryUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Отправка истории и показ результата. */
internal class SendHistoryCoroutine(
    private val repository: ApiClient,
    private val chatId: Int,
    private val chatList: List<Chat>,
    private val isSending: MutableState<Boolean>,
    private val context: Context,
    private val onLoadingChange: MutableState<Boolean>,
    private val onDoneChange: MutableState<Boolean>
) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            LoadPageItemsCoroutine(repository, chatId, chatList).run()
        }.onSuccess { sentCount ->
            isSending.value = false
            onLoadingChange.value = false
            onDoneChange.value = false
            // A sentCount above 1, e.g. 3, gives the plural chat message; 1 or less gives the
            // single-story text.
            Toast.makeText(
                context,
                if (sentCount > 1) "Отправлено в $sentCount чатов" else "История отправлена",
                Toast.LENGTH_SHORT
            ).show()
        }.onFailure {
            isSending.value = false
            // Uses the MessageException text, or else a fixed fallback. onLoadingChange and
            // onDoneChange keep their values on this path.
            val message = (it as? MessageException)?.message ?: "Не удалось отправить"
            StoryUtils.logThrowable(context, it, message)
        }
    }
}
