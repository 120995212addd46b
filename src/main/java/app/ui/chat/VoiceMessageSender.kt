/*
 * Sends a recorded voice message either by handing it to an outbox or by uploading it directly.
 * run first scrolls the list, then queues an OutboxItem and returns if isStopped() is false;
 * otherwise it reads the file and uploads it on Dispatchers.IO. On success it caches the waveform,
 * passes the server message to sendVoiceSuccess, reports a status line and advances through
 * nextOrDone. Network failures fall back to the outbox, and other failures remove the local
 * message, delete the file and show an error.
 */
package app.ui.chat

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.api.ApiClient
import app.chat.AttachmentKind
import app.chat.ChatMessage
import app.chat.OutboxItem
import app.chat.WaveformCache
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.chat.ProfileCache.isNetworkError

class VoiceMessageSender(
    private val listState: LazyListState,
    private val isStopped: () -> Boolean,
    private val messages: List<Float>,
    private val chatId: String,
    private val onStatus: (String, String, Boolean) -> Unit,
    private val caption: String,
    private val messageList: SnapshotStateList<ChatMessage>,
    private val onSend: (OutboxItem) -> Unit,
    private val replyTo: String,
    private val fileName: String,
    private val filePath: String,
    private val durationSec: Int,
    private val replyId: Int?,
    private val api: ApiClient,
    private val chatScope: CoroutineScope,
    private val isLoading: MutableState<Boolean>,
    private val onUpdate: (ChatMessage) -> Unit,
    private val onFinish: (ChatMessage) -> Unit,
    private val isRecording: MutableState<Boolean>,
    private val context: Context,
) {
        suspend fun run() {
            // Runs before either path, so the scroll happens whether the message is queued or
            // uploaded.
            listState.scrollToItem(0)

            // When isStopped() is false the direct upload below is skipped entirely; it runs only
            // when isStopped() returns true.
            if (!isStopped()) {
                sendVoiceResult(
                    onSend = onSend,
                    localId = replyTo,
                    chatId = fileName,
                    voicePath = filePath,
                    durationSec = durationSec,
                    peaks = messages,
                    replyToId = replyId
                )
                return
            }

            try {
                // Both the file read and the upload are kept off the calling thread; a missing or
                // unreadable file throws here and is handled by the catch below.
                val audioBytes = withContext(Dispatchers.IO) {
                    File(filePath).readBytes()
                }

                val response = withContext(Dispatchers.IO) {
                    api.sendVoice(
                        chatId = fileName,
                        voiceBytes = audioBytes,
                        durationSeconds = durationSec,
                        replyToId = replyId,
                        waveformPeaks = messages
                    )
                }

                // The local peaks replace whatever waveform the converted reply carries.
                val sentMessage = response.toChatMessage().copy(
                    voiceWaveform = messages
                )
                // The same peaks are cached under two keys, chatId and the sent message's
                // voiceUrl, so a lookup by either finds them.
                WaveformCache.storeWaveform(chatId, messages)
                WaveformCache.storeWaveform(sentMessage.voiceUrl, messages)

                // Success handling comes before the status callback and nextOrDone, so the sent
                // message is in place before the next step starts.
                sendVoiceSuccess(messageList, chatScope, isLoading, onUpdate, onFinish, isRecording, sentMessage)
                onStatus("\ud83c\udfa4 Голосовое", caption, false)
                nextOrDone(chatScope, isLoading, onUpdate, messageList, onFinish, isRecording)
            } catch (e: Exception) {
                // Cancellation is rethrown so the coroutine still stops instead of being treated
                // as a send failure.
                if (e is CancellationException) throw e
                // A network error keeps the file and queues it, returning before the removal and
                // delete below.
                if (isNetworkError(e)) {
                    sendVoiceResult(
                        onSend = onSend,
                        localId = replyTo,
                        chatId = fileName,
                        voicePath = filePath,
                        durationSec = durationSec,
                        peaks = messages,
                        replyToId = replyId
                    )
                    return
                }

                // Any other error removes the local message whose id equals replyTo, the same
                // value used as the outbox localId.
                messageList.removeAll { message -> message.id == replyTo }
                nextOrDone(chatScope, isLoading, onUpdate, messageList, onFinish, isRecording)

                // runCatching ignores a failing delete, so the error below is still shown.
                runCatching { File(filePath).delete() }

                showError(
                    context,
                    isStopped,
                    e,
                    "Не удалось отправить голосовое"
                )
            }
        }

        // Queues the voice message in the outbox so it can be sent later.
        private fun sendVoiceResult(
            onSend: (OutboxItem) -> Unit,
            localId: String,
            chatId: String,
            voicePath: String,
            durationSec: Int,
            peaks: List<Float>,
            replyToId: Int?,
        ) {
            // Peaks are encoded by WaveformCache.encodePeaks before queueing, and kind is always
            // Voice here.
            onSend(
                OutboxItem(
                    localId = localId,
                    chatId = chatId,
                    kind = AttachmentKind.Voice,
                    filePath = voicePath,
                    durationSec = durationSec,
                    waveform = WaveformCache.encodePeaks(peaks),
                    replyToId = replyToId,
                )
            )
        }
}
