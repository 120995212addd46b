package app.ui.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.api.ApiClient
import app.chat.ChatMessage
import app.chat.ProfileCache
import kotlinx.coroutines.CoroutineScope

/** The chat screen's steps of sending an attachment (VideoNoteSender): upload, insert, finish, report. */
object ChatScreenActions {
    /** Uploads the video note; its progress goes to the local copy [localId] in [messages], if one is shown. */
    fun uploadVideoNote(api: ApiClient, chatId: String, bytes: ByteArray, duration: Int, replyTo: Int?,
                        messages: SnapshotStateList<ChatMessage>, localId: String): ChatMessage =
        api.sendVideoNote(chatId, bytes, duration, replyTo) { percent ->
            val i = messages.indexOfFirst { it.id == localId }
            if (i >= 0) messages[i] = messages[i].copy(uploadProgress = percent / 100f)
        }

    /** The server's message as the chat shows it (ApiClient already answers in the chat's form). */
    fun toChatMessage(message: ChatMessage): ChatMessage = message

    /**
     * Puts the sent message in the list once, in place of the local note [localId] (which goes if the message is
     * listed already) and reports it sent.
     */
    fun insertMessage(messages: SnapshotStateList<ChatMessage>, scope: CoroutineScope, sendingState: MutableState<Boolean>,
                      onMessagesUpdated: (Any?) -> Unit, onMessageSent: (Any?) -> Unit, pendingState: MutableState<Boolean>,
                      message: ChatMessage, localId: String) {
        if (messages.any { it.id == message.id }) messages.removeAll { it.id == localId }
        val local = messages.indexOfFirst { it.id == localId }
        if (local >= 0) messages[local] = message else if (messages.none { it.id == message.id }) messages.add(message)
        pendingState.value = false
        onMessageSent(message)
    }

    /** Ends the sending state and hands the list on. */
    fun finishSending(scope: CoroutineScope, sendingState: MutableState<Boolean>, onMessagesUpdated: (Any?) -> Unit,
                      messages: SnapshotStateList<ChatMessage>, onMessageSent: (Any?) -> Unit, pendingState: MutableState<Boolean>) {
        sendingState.value = false
        pendingState.value = false
        onMessagesUpdated(messages)
    }

    /** Shows the send error while the network is up ([isOnline]); offline the note waits in the outbox. */
    fun showSendError(context: Context, isOnline: () -> Boolean, error: Exception, fallbackMessage: String) {
        if (isOnline()) ProfileCache.showErrorIfOnline(context, error, fallbackMessage)
    }
}
