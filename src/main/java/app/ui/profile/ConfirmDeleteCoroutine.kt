package app.ui.profile

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.api.ApiClient
import app.api.ArchiveStory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The publish step of the "Новая публикация" picker (ChatActionLambda's kind 6): creates a
 * publication of the picked stories under the typed title through SearchCoroutine, hands it to
 * [onCreated] and closes the picker; a failure is shown and the picker stays open.
 */
class ConfirmDeleteCoroutine(
    private val api: ApiClient,
    private val selected: MutableState<Set<Any>>,
    private val title: MutableState<String>,
    private val isSubmitting: MutableState<Boolean>,
    private val onCreated: (Any) -> Unit,
    private val onClose: () -> Unit,
    private val context: Context,
) {
    suspend fun run() {
        // SearchCoroutine sends the set as the story ids; the picker's set holds the stories.
        val ids = mutableStateOf(selected.value.map { (it as ArchiveStory).id }.toSet())
        val result = withContext(Dispatchers.IO) {
            (SearchCoroutine(null, ids, title, api) as suspend CoroutineScope.() -> Any?)(this)
        } as Result<*>
        withContext(Dispatchers.Main) { // the picker's state and the toast on the main thread
            isSubmitting.value = false
            result.onSuccess { onCreated(it!!); onClose() }
            result.onFailure { Toast.makeText(context, it.message ?: "Не удалось создать публикацию", Toast.LENGTH_SHORT).show() }
        }
    }
}
