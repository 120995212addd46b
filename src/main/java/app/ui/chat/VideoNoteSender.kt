/*
 * Sends a recorded video note stored at filePath to a chat and updates the message list with the
 * server result. run() scrolls to index 0 and then takes one of two paths. If onComplete reports
 * false, it hands an OutboxItem to onResult. Otherwise it reads the file, uploads it through
 * ChatScreenActions on the IO dispatcher, inserts the server message for localId and finishes
 * sending. A network error also falls back to the outbox; any other error removes the local
 * message, deletes the file and shows an error.
 */
package app.ui.chat

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.api.ApiClient
import app.chat.ChatMessage
import app.chat.AttachmentKind
import app.chat.OutboxItem
import app.chat.ProfileCache
import app.chat.VideoNoteCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Sends a recorded video note; when offline or on a network error it is queued in the outbox.
 */
class VideoNoteSender(
    private val listState: LazyListState,
    private val onComplete: () -> Boolean,
    private val duration: Int,
    private val logEvent: (String, String, Boolean) -> Unit,
    private val chatKey: String,
    private val messages: SnapshotStateList<ChatMessage>,
    private val onResult: (Any?) -> Unit,
    private val localId: String,
    private val chatId: String,
    private val filePath: String,
    private val replyTo: Int?,
    private val api: ApiClient,
    private val context: Context,
    private val scope: CoroutineScope,
    private val sendingState: MutableState<Boolean>,
    private val onMessagesUpdated: (Any?) -> Unit,
    private val onMessageSent: (Any?) -> Unit,
    private val pendingState: MutableState<Boolean>
) {
    /**
     * Lets the instance be called like a function; it does the same as run().
     */
    suspend operator fun invoke() = run()

    suspend fun run() {
        // Scrolls to index 0 before any path is taken.
        listState.scrollToItem(0, 0)
        // A false onComplete skips the upload and queues the note. sendingState is left unchanged
        // on this path.
        if (!onComplete()) {
            sendVideoNote(onResult, localId, chatId, filePath, duration, replyTo)
            return
        }
        try {
            // The whole file is read into memory on the IO dispatcher before the upload.
            val bytes =
                withContext(Dispatchers.IO) {
                    File(filePath).readBytes()
                }
            val apiVideoNoteMsg =
                withContext(Dispatchers.IO) {
                    ChatScreenActions.uploadVideoNote(
                        api,
                        chatId,
                        bytes,
                        duration,
                        replyTo,
                        messages,
                        localId
                    )
                }
            // The duration is the larger of the recorded and server values. For example, 7
            // recorded and 6 from the server gives 7, so a shorter server figure never shortens
            // the shown length.
            val sentMessage = ChatScreenActions.toChatMessage(
                    apiVideoNoteMsg
                )
                .copy(
                    videoNoteDurationSec =
                        java.lang.Math.max(
                            duration,
                            apiVideoNoteMsg.videoNoteDurationSec
                        )
                )
            val remoteUrl = apiVideoNoteMsg.videoNoteUrl
            // When the server returns a URL, the local file is registered in VideoNoteCache under
            // that URL.
            if (remoteUrl != null) {
                VideoNoteCache.cacheVideoNote(
                    context,
                    remoteUrl,
                    File(filePath)
                )
            }
            ChatScreenActions.insertMessage(
                messages,
                scope,
                sendingState,
                onMessagesUpdated,
                onMessageSent,
                pendingState,
                sentMessage,
                localId
            )
            // Logged only after a successful upload and insertion.
            logEvent(
                "🎬 Видеокружок",
                chatKey,
                false
            )
            ChatScreenActions.finishSending(
                scope,
                sendingState,
                onMessagesUpdated,
                messages,
                onMessageSent,
                pendingState
            )
        } catch (e: Exception) {
            // Network errors keep the file and queue the note. Only sendingState is reset here;
            // finishSending is not called.
            if (ProfileCache.isNetworkError(e)) {
                sendVideoNote(onResult, localId, chatId, filePath, duration, replyTo)
                sendingState.value = false
            } else {
                // Other errors drop the local message matching localId, finish sending, and then
                // remove the recording.
                messages.removeAll { it.id == localId }
                ChatScreenActions.finishSending(
                    scope,
                    sendingState,
                    onMessagesUpdated,
                    messages,
                    onMessageSent,
                    pendingState
                )
                // A failed delete is ignored, so the error message is still shown.
                runCatching {
                    File(filePath).delete()
                }
                ChatScreenActions.showSendError(
                    context,
                    onComplete,
                    e,
                    "Не удалось отправить видеокружок"
                )
            }
        }
    }

    /**
     * Hands the note to onResult as a video-note OutboxItem. The parameters repeat the fields of
     * the same names.
     */
    private fun sendVideoNote(
        onResult: (Any?) -> Unit,
        localId: String,
        chatId: String,
        filePath: String,
        duration: Int,
        replyTo: Int?
    ) {
        onResult(
            OutboxItem(
            localId = localId,
            chatId = chatId,
            kind = AttachmentKind.VideoNote,
            videoNotePath = filePath,
            videoNoteDurationSec = duration,
            replyToId = replyTo
        ))
    }
}
