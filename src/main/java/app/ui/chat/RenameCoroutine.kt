/*
 * Edits a chat message's text through the API and then reconciles the local message list with the
 * outcome. DelayedRequestCoroutine, built from mode, newName, chatId and repository, runs on
 * Dispatchers.IO, and its response goes through ChatComposables.O2. On success the matching entry
 * in listState is updated in place, and onResult gets the text to show, the original time and
 * false. On any Exception the entry is restored to original, ChatComposables.v1 is called and
 * ChatComposables.f2 receives the error with a fixed message.
 */
package app.ui.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.chat.ChatMessage
import app.api.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.content.Context

class RenameCoroutine(
    val listState: SnapshotStateList<ChatMessage>,
    val onResult: (Any?, Any?, Any?) -> Any?,
    val chatId: String,
    val original: ChatMessage,
    val repository: ApiClient,
    val newName: String,
    val mode: Int,
    val itemId: String,
    val scope: CoroutineScope,
    val loadingState: MutableState<Any?>,
    val onLoaded: (Any?) -> Any?,
    val onDone: (Any?) -> Any?,
    val doneState: MutableState<Any?>,
    val isPhoto: Boolean,
    val context: Context,
    val onReady: () -> Unit,

    ) {
    suspend fun run() {
        try {
            val response = withContext(
                Dispatchers.IO,
                DelayedRequestCoroutine(mode, null, newName, chatId, repository),
            )
            val edited = ChatComposables.O2(response)
            // The index is looked up by id after the request returns rather than before it, and if
            // the entry is gone the list is left alone while onResult still runs.
            val index = listState.indexOfFirst { it.id == itemId }
            if (index >= 0) {
                
                // Keeps the current time when the returned time is blank and sets isEdited, which
                // makes MessageRowContent5 show its edited marker.
                listState[index] = listState[index].copy(
                    text = edited.text,
                    time = edited.time.ifBlank { listState[index].time },
                    isEdited = true,
                )
                
                ChatComposables.v1(scope, loadingState, onLoaded, listState, onDone, doneState)
            }

            // A blank edited text on a photo is replaced by the photo label.
            onResult(
                if (edited.text.isBlank() && isPhoto) "📷 Фото" else edited.text,
                original.time,

                false
            )
        } catch (e: Exception) {
            // Rolls the entry back to the original message by id; if the entry was removed
            // meanwhile, it stays absent.
            val idx = listState.indexOfFirst { it.id == itemId }
            if (idx >= 0) {
                listState[idx] = original
            }
            ChatComposables.v1(scope, loadingState, onLoaded, listState, onDone, doneState)
            ChatComposables.f2(context, onReady, e, "Не удалось изменить")
        }
    }
}
