/*
 * Runs the pin request on the IO dispatcher and stores the converted pin in pinnedState. It then
 * reports the pin and the messages through refreshChatState and shows a toast. Any exception is
 * routed to handleRequestError with a fallback message. pendingState is reset to false in every
 * outcome.
 */
package app.ui.chat

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.api.ApiClient
import app.chat.ChatMessage
import app.chat.PinnedChatMessage as PinnedMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PinMessageWithToast(
    api: ApiClient,
    chatId: String,
    messageId: Int,
    scope: CoroutineScope,
    pendingState: MutableState<Boolean>,
    syncState: MutableState<Boolean>,
    context: Context,
    messages: SnapshotStateList<ChatMessage>,
    pinnedState: MutableState<PinnedMessage?>,
    onPinned: (PinnedMessage?) -> Unit,
    onUpdated: (List<ChatMessage>) -> Unit,
    onError: () -> Unit
) {
    try {
        val pinned = withContext(Dispatchers.IO) { PinMessageRequest(api, chatId, messageId) }
        // A null result from the server clears the local pin.
        pinnedState.value = pinned?.let { toChatPinnedMessage(it) }
        refreshChatState(scope, syncState, onPinned, messages, onUpdated, pinnedState)
        Toast.makeText(
            context,
            if (messageId > 0) "Сообщение закреплено" else "Закрепление снято",
            Toast.LENGTH_SHORT
        ).show()
    } catch (e: Exception) {
        handleRequestError(context, onError, e, "Не удалось изменить закрепление")
    } finally {
        pendingState.value = false
    }
}
