/*
 * Handles a finished video-note recording: builds a local placeholder ChatMessage, appends it to
 * the shared messages list, posts a status notice, and launches VideoNoteSender on coroutineScope
 * to upload it. Any pending reply in pendingFile is attached to the note and consumed. The tempId
 * and the same state objects go to the sender, so both act on one list and one set of flags.
 */
package app.ui.chat

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.chat.ChatMessage
import app.chat.ChatMessageReply
import app.api.ApiClient

/**
 * Добавляет локальное сообщение-видеокружок в список и запускает его отправку.
 */
class VideoNoteSendAction(
    private val scope: Any?,
    private val messages: SnapshotStateList<ChatMessage>,
    private val onStatusNotify: (String, String, Boolean) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val pendingFile: MutableState<ChatMessage?>,
    private val context: Context,
    private val sendingState: MutableState<Boolean>,
    private val onProgress: (Any?) -> Unit,
    private val onError: (Any?) -> Unit,
    private val pickerState: MutableState<Boolean>,
    private val listState: LazyListState,
    private val onAction: () -> Boolean,
    private val onSent: (Any?) -> Unit,
    private val chatTitle: String,
    private val api: ApiClient,
) : (String, Int, Int?) -> Unit {
    override fun invoke(filePath: String, durationSec: Int, fileSize: Int?) {
        // The time label uses the device locale, e.g. 14:05.
        val timeStr = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date())
        val tempId = "local-vnote-${System.currentTimeMillis()}"
        // The reply is read before the state is cleared, so it attaches to this note only.
        val replyInfo = pendingFile.value?.let { reply ->
            ChatComposables.toReplyInfo(reply)
        }
        // Очищаем ожидающий reply
        pendingFile.value = null

        // При ошибке копирования используем исходный файл
        val playableUri = try {
            // Playback uses a copy in the play cache when copying succeeds.
            val copied = ChatMessageReply.copyToPlayCache(context, File(filePath))
            copied.absolutePath
        } catch (_: Throwable) {
            File(filePath).absolutePath
        }

        val tempMsg = ChatMessage(
            id = tempId,
            text = "",
            time = timeStr,
            isMine = true,
            isRead = false,
            videoNoteFilePath = "file://$playableUri",
            videoNoteDuration = durationSec,
            createdAt = currentTimestamp(),
            fileSize = fileSize?.toString(),
            replyTo = replyInfo,
            uploadProgress = 0f,
            isVideoNote = true,
        )
        // Appending before the launch shows the note at once, before the upload begins.
        messages.add(tempMsg)
        onStatusNotify(
            "🎬 Видеокружок",
            timeStr,
            true,
        )
        ChatComposables.onLocalMessageAdded(
            coroutineScope, sendingState, onProgress,
            messages, onError, pickerState,
        )
        // invoke returns right after launching; the upload runs in the background coroutine.
        coroutineScope.launch {
            VideoNoteSender(
                listState, onAction, durationSec, onStatusNotify, timeStr, messages, onSent, tempId,
                chatTitle, playableUri, fileSize, api, context, coroutineScope, sendingState, onProgress,
                onError, pickerState,
            )()
        }
    }
}
