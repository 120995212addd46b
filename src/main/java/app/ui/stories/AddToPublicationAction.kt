/*
 * Sends one request for the story at index with the given highlight on the IO dispatcher, then
 * reports the outcome through the three shared toast states. Success shows a confirmation naming
 * the highlight's title, and failure shows the error's text.
 */
package app.ui.stories

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.MessageException
import app.api.StoryHighlight
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddToPublicationAction(
    private val api: ApiClient,
    private val index: Int,
    private val highlight: StoryHighlight,
    private val context: Context,
    private val toastVisible: MutableState<Boolean>,
    private val toastMessage: MutableState<String?>,
    private val toastSuccess: MutableState<Boolean>,
) {
    suspend fun run() {
        val result = withContext(Dispatchers.IO, PageShowCoroutine(api, index, highlight, null))
        if (result.isSuccess) {
            showToast(context, toastVisible, toastMessage, toastSuccess, true, "Добавлено в «${highlight.title}»")
        }
        val error = result.exceptionOrNull()
        if (error != null) {
            val messageError = error as? MessageException
            // A failure that carries no message of its own falls back to the fixed save-failed
            // text.
            val msg = messageError?.message ?: error.message ?: "Не удалось сохранить"
            showToast(context, toastVisible, toastMessage, toastSuccess, false, msg)
        }
    }
}
