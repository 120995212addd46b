/*
 * Runs the save request for the item at index on the IO dispatcher and turns its Result into a
 * toast through the shared toast states. Success shows a fixed confirmation. A failure shows its
 * exception's message, or the fixed save-failed text when the exception has none.
 */
package app.ui.stories

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.MessageException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveDrawingAction(
    private val index: Int,
    private val context: Context,
    private val toastVisible: MutableState<Boolean>,
    private val toastMessage: MutableState<String?>,
    private val toastSuccess: MutableState<Boolean>,
    private val api: ApiClient,
) {
    suspend fun run() {
        val result = withContext(Dispatchers.IO, HighlightsCoroutine(api, index, null))
        if (result.isSuccess) {
            showToast(context, toastVisible, toastMessage, toastSuccess, true, "Сохранено в публикации")
        }
        val error = result.exceptionOrNull()
        if (error != null) {
            val messageError = error as? MessageException
            val msg = messageError?.message ?: error.message ?: "Не удалось сохранить"
            showToast(context, toastVisible, toastMessage, toastSuccess, false, msg)
        }
    }
}
