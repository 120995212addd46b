/*
 * Removes a folder on the IO dispatcher, then refreshes the folder list and dismisses. On any
 * failure, it restores the given chats under the folder key in chatsByFolder and reports an error.
 */
package app.ui.chats

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.MessageException
import app.chat.MessengerContact
import app.chat.ProfileCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun removeFromFolderAction(
    onDismiss: () -> Unit,
    folderKey: String,
    chatsBackup: List<MessengerContact>,
    context: Context,
    repository: ApiClient,
    scope: CoroutineScope,
    folders: MutableState<List<ChatFilterDto>>,
    chatsByFolder: MutableState<Map<String, List<MessengerContact>>>
) {
    try {
        withContext(Dispatchers.IO) {
            repository.removeFromFolder(folderKey)
        }
        // The refresh runs in a separate coroutine that is not awaited, so onDismiss runs before
        // folders updates, and errors from getChatFilters are not handled by the catch below.
        scope.launch { folders.value = repository.getChatFilters() }
        onDismiss()
    } catch (e: Exception) {
        // Возвращаем чаты в список и показываем ошибку
        chatsByFolder.value = chatsByFolder.value + (folderKey to chatsBackup)
        // The server's MessageException text is shown when present, otherwise a fixed fallback
        // message.
        val msg = (e as? MessageException)?.message ?: "Не удалось убрать из папки"
        ProfileCache.showErrorIfOnline(context, e, msg)
    }
}
