/*
 * Sends a chosen GIF to the chat and keeps the message list and sending flags in step with the
 * outcome. run scrolls the list to the top. If the device is offline, or the send hits a network
 * error, run hands the GIF to onError as an OutboxItem. Otherwise it calls api.sendGif on the IO
 * dispatcher and adds the returned message. Any other failure removes the messages that match the
 * caption and shows an error toast.
 */
package app.ui.chat

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.api.ApiClient
import app.api.TwintyGifItem
import app.chat.AttachmentKind
import app.chat.ChatMessage
import app.chat.FilterPredicate
import app.chat.OutboxItem
import app.chat.ProfileCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GifSendCoroutine(private val listState: LazyListState, private val isOnline: () -> Boolean,
        private val sendEvent: (String, String, Boolean) -> Unit, private val fileUrl: String, private val messages: SnapshotStateList<ChatMessage>,
        private val onError: (OutboxItem) -> Unit, private val caption: String, private val gifUrl: String,
        private val media: TwintyGifItem, private val replyId: Int?, private val api: ApiClient, private val scope: CoroutineScope,
        private val sendingState: MutableState<Boolean>, private val onSuccess: (OutboxItem) -> Unit, private val onDone: (OutboxItem) -> Unit,
        private val isSending: MutableState<Boolean>, private val context: Context) {

    suspend fun run() {
        // The scroll happens before any branch runs, so it takes place even when the send later
        // fails.
        listState.scrollToItem(0, 0)
        if (!isOnline()) {
            sendGif(onError, caption, gifUrl, media, replyId)
        } else {
            try {
                val result: ChatMessage = withContext(Dispatchers.IO) { api.sendGif(gifUrl, media, replyId) }
                val confirmed = toChatMessage(result).copy()
                addSentMessage(messages, scope, sendingState, onSuccess, onDone, isSending, confirmed)
                // sendEvent fires only after the confirmed message has been added, and never on
                // either failure path.
                sendEvent("GIF", fileUrl, false)
                refreshOutgoingState(scope, sendingState, onSuccess, messages, onDone, isSending)
            } catch (e: Exception) {
                if (ProfileCache.isNetworkError(e)) {
                    // Offline-style failure: queue the GIF instead of reporting an error
                    sendGif(onError, caption, gifUrl, media, replyId)
                } else {
                    // A non-network error first drops every message that the caption-based
                    // predicate matches. Only then is the sending state refreshed and the error
                    // shown.
                    messages.removeAll(FilterPredicate(caption, 6))
                    refreshOutgoingState(scope, sendingState, onSuccess, messages, onDone, isSending)
                    showSendError(context, isOnline, e, "Не удалось отправить GIF")
                }
            }
        }
    }

    companion object {

        private fun sendGif(onError: (OutboxItem) -> Unit, caption: String, gifUrl: String, media: TwintyGifItem, replyId: Int?) {
            // Only caption, gifUrl, media.url and replyId come from this send. Every other field
            // gets a fixed null, zero or false.
            onError(OutboxItem(caption, gifUrl, AttachmentKind.Gif, null, null, null, media.url, null, null, false, null, 0, null, null, 0, null, null, null, 0L, null, false, false, replyId, 12582840))
        }
    }
}
