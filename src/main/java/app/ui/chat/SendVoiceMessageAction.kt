package app.ui.chat

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.api.ApiClient
import app.chat.ChatMessage
import app.chat.WaveformCache
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SendVoiceMessageAction(
    private val messages: SnapshotStateList<ChatMessage>,
    private val onLastMessage: (String, String, Boolean) -> Unit,
    private val scope: CoroutineScope,
    private val replyingTo: MutableState<ChatMessage?>,
    private val gifState: MutableState<Boolean>,
    private val onMarkAsRead: (ChatMessage) -> Unit,
    private val onIndexUpdate: (ChatMessage) -> Unit,
    private val sendingFlag: MutableState<Boolean>,
    private val listState: LazyListState,
    private val onScrollToBottom: () -> Boolean,
    private val onRetry: (app.chat.OutboxItem) -> Unit,
    private val sourcePath: String,
    private val api: ApiClient,
    private val context: Context
) {
    operator fun invoke(filePath: String, seconds: Int, waveform: List<Float>, replyToId: Int?) {
        // Create a local pending message, then upload and send it via VoiceMessageSender
        val time = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date())
        // Id of the optimistic placeholder; the same value is handed to VoiceMessageSender below.
        val localId = "local-voice-${System.currentTimeMillis()}"
        // take the message being replied to and clear it
        val pendingSnapshot = replyingTo.value
        val attachedForSend = pendingSnapshot?.let { toReplyPreview(it) }
        // Cleared synchronously, before the coroutine launches, so the next send starts with no
        // reply attached.
        replyingTo.value = null
        val lastType = "file://$filePath"
        val nowDate = todayDateString()
        val replyToIdText = replyToId?.toString()
        val optimistic = ChatMessage(
            id = localId,
            text = "",
            time = time,
            isMine = true,
            isLocalPending = true,
            replyTo = attachedForSend,
            type = lastType,
            voiceDuration = seconds,
            voiceAmplitudes = waveform,
            date = nowDate,
            replyToId = replyToIdText
        )
        // Appended before any network work, so the message appears immediately with isLocalPending
        // set.
        messages += optimistic
        // Cache the waveform under the local file URI
        WaveformCache.preloadWaveform(lastType, waveform)
        onLastMessage("🎤 Голосовое", time, true)
        afterLocalMessageAdded(scope, gifState, onMarkAsRead, messages, onIndexUpdate, sendingFlag)
        // invoke returns right away. The upload runs in this coroutine on the caller's scope, so
        // cancelling that scope stops it.
        scope.launch {
            VoiceMessageSender(
                listState,
                onScrollToBottom,
                waveform,
                lastType,
                onLastMessage,
                time,
                messages,
                onRetry,
                localId,
                sourcePath,
                filePath,
                seconds,
                replyToId,
                api,
                scope,
                gifState,
                onMarkAsRead,
                onIndexUpdate,
                sendingFlag,
                context
            ).run()
        }
    }
}
