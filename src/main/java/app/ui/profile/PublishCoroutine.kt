/*
 * Creates a publication by running CreatePublicationTask on the IO dispatcher and handling the
 * Result it returns. The sending flag is cleared in both outcomes. On success onSuccess and then
 * onFinished run; on failure an error is shown through ProfileCache.
 */
package app.ui.profile

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.MessageException
import app.api.StoryHighlight
import app.chat.ProfileCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PublishCoroutine(
    private val repository: ApiClient,
    private val publication: MutableState<StoryHighlight>,
    private val draft: MutableState<StoryHighlight>,
    private val sending: MutableState<Boolean>,
    private val onSuccess: (StoryHighlight) -> Unit,
    private val onFinished: () -> Unit,
    private val context: Context,
) {
    suspend fun run() {
        val result = withContext(Dispatchers.IO) {
            CreatePublicationTask(publication, draft, repository).run()
        }
        // This runs before either callback, so the sending flag is cleared even when creation
        // fails.
        sending.value = false
        result.onSuccess { created ->
            onSuccess(created)
            // onFinished runs only after a successful creation.
            onFinished()
        }
        result.exceptionOrNull()?.let { error ->
            // Prefer the server's message when there is one
            val message = (error as? MessageException)?.message
                ?: "\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u0441\u043e\u0437\u0434\u0430\u0442\u044c \u043f\u0443\u0431\u043b\u0438\u043a\u0430\u0446\u0438\u044e"
            ProfileCache.showError(context, error, message)
        }
    }
}
