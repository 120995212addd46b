/*
 * Forwards messages to the given chats, then updates the screen state and may switch chats.
 * PageLoadTimeout runs on the IO dispatcher with the sender, messages and chat list. After it
 * returns, the sending and selection state is cleared and a short toast shows the chat count. If
 * exactly one chat was chosen, the screen switches to it. A CancellationException is rethrown, and
 * any other failure goes to reportFailure. loadingState is reset to false in every outcome.
 */
package app.ui.chat

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ForwardChatsJob(
    chats: List<String>,
    context: Context,
    currentChat: String,
    onChatSelected: (String) -> Unit,
    sender: ApiClient,
    messages: List<Any?>,
    sendingState: MutableState<Boolean>,
    resultState: MutableState<List<String>?>,
    pendingIds: MutableState<Any?>,
    errorState: MutableState<Any?>,
    dialogState: MutableState<Any?>,
    toastState: MutableState<Any?>,
    onFailure: () -> Unit,
    loadingState: MutableState<Boolean>
) {
    try {
        val dispatcher = Dispatchers.IO
        withContext(dispatcher) {
            PageLoadTimeout(sender, messages, chats)
        }
        sendingState.value = false
        resultState.value = emptyList()
        IconButtonComposable.resetSelectionStates(pendingIds, errorState, dialogState, toastState)
        // The word is singular only when exactly one chat is chosen.
        val word = if (chats.size == 1) "чат" else "чаты"
        Toast.makeText(context, "Переслано в ${chats.size} $word", Toast.LENGTH_SHORT).show()
        if (chats.size == 1) {
            // Chat ids use '_' where the raw value has ':'
            val single = chats.first().trim()
            val normalized = single.replace(':', '_')
            // For example, "12:3" becomes "12_3", and no switch happens if that is already the
            // open chat.
            if (normalized != currentChat) {
                onChatSelected(normalized)
            }
        }
    } catch (e: CancellationException) {
        // This must come before the general catch, because CancellationException is an Exception
        // and would otherwise be reported as a failed forward.
        throw e
    } catch (e: Exception) {
        IconButtonComposable.reportFailure(context, onFailure, e, "Не удалось переслать")
    } finally {
        // This runs on success, on failure and on cancellation.
        loadingState.value = false
    }
}
