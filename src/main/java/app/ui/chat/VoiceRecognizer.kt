/*
 * Fetches a pinned message's poll data and writes it into the matching message of a snapshot list.
 * run performs the request on Dispatchers.IO, finds the message by messageId, replaces it with a
 * copy carrying the converted poll, then calls nextOrDone.
 */
package app.ui.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.api.ApiClient
import app.chat.ChatMessage
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class VoiceRecognizer(
    private val items: SnapshotStateList<ChatMessage>,
    private val api: ApiClient,
    private val offset: Int,
    private val limit: Int,
    private val messageId: String,
    private val scope: CoroutineScope,
    private val isLoading: MutableState<Boolean>,
    private val onUpdate: (ChatMessage) -> Unit,
    private val onDone: (ChatMessage) -> Unit,
    private val isSending: MutableState<Boolean>,
    private val context: Context,
    private val onError: () -> Boolean,
) {
        suspend fun run() {
            try {
                val poll = withContext(Dispatchers.IO) { api.getPinnedMessage(offset = offset, limit = limit) }
                val i = items.indexOfFirst { message -> message.id == messageId }
                // If no message has messageId, the fetched poll is dropped and nextOrDone is not
                // called.
                if (i >= 0) {
                    // Assigning a new copy at the index, rather than changing the old object, is
                    // what makes the SnapshotStateList notify its readers.
                    items[i] = items[i].copy(poll = poll.toPollModel())
                    nextOrDone(scope, isLoading, onUpdate, items, onDone, isSending)
                }
            } catch (e: CancellationException) {
                // Rethrown so cancelling the scope still stops this coroutine instead of reaching
                // the generic handler below.
                throw e
            } catch (e: Exception) {
                // Any other exception from the request only shows an error and leaves the list
                // unchanged.
                showError(context, onError, e, "Не удалось проголосовать")
            }
        }
}
