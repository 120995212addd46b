package app.ui.chats

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.MessageException
import app.chat.ProfileCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Toggles the chat in a folder, updates the local folder map and reloads the folders. */
internal class ToggleFolderLambda(
    private val chatRef: String,
    private val folderId: Int,
    private val onDone: () -> Unit,
    private val chatIds: List<Int>,
    private val context: Context,
    private val api: ApiClient,
    private val folders: MutableState<Map<String, List<Int>>>,
    private val scope: CoroutineScope,
    private val isSending: MutableState<*>,
) {
    suspend operator fun invoke() {
        try {
            val inFolder =
                withContext(Dispatchers.IO) {
                    ToggleChatFolderLambda(folderId, chatRef, api)()
                }
            // The chat's entry is replaced, not merged. It becomes kotlin.collections.CollectionsKt.listOf(folderId) when the chat
            // is in the folder, otherwise an empty list.
            folders.value = folders.value +
                (
                    chatRef to
                        if (inFolder) listOf(folderId) else emptyList()
                    )
            // Folders are reloaded in a separate coroutine, so onDone runs without waiting for the
            // reload.
            scope.launch { LoadChatFoldersJob(api, isSending)() }
            onDone()
        } catch (e: Exception) {
            // On failure the entry is set back to the given chatIds.
            folders.value = folders.value + (chatRef to chatIds)
            // Only MessageException text reaches the user; other errors get the generic message.
            val message = (e as? MessageException)?.message ?: "Не удалось изменить папку"
            ProfileCache.showErrorIfOnline(context, e, message)
        }
    }
}
