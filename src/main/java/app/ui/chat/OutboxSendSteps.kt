/*
 * Steps the chat's message senders call once a send ends. Most take the message snapshot list and
 * either place a sent message in it or reset flags. Placement goes through putSent, which replaces
 * the entry with the same id or appends. The voice and attachment variants first look for a
 * specific local entry and fall back to putSent. Uploads write their progress into the local copy,
 * and refreshChatPreview pushes the last message and the list size to the caller.
 */
package app.ui.chat

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.api.ApiClient
import app.chat.ChatMessage
import app.chat.OutboxItem
import kotlinx.coroutines.CoroutineScope

// The steps of the first commit's chat senders (GifSendCoroutine, StickerSendJob, CreatePollJob, SendVoiceMessageAction with
// VoiceMessageSender, OutboxAttachmentSender) under the names they call: the sent message takes its local copy's place
// (or comes last), the sending state ends, a send error is told while online.

internal fun toChatMessage(message: ChatMessage) = ChatScreenActions.toChatMessage(message)

/**
 * Delegates unchanged to ChatScreenActions.
 */
internal fun showSendError(context: Context, isOnline: () -> Boolean, error: Exception, fallbackMessage: String) =
    ChatScreenActions.showSendError(context, isOnline, error, fallbackMessage)

/**
 * The local id is simply the message id.
 */
internal val ChatMessage.localId get() = id

/**
 * Only the first match is replaced. For example, [a, b] with a message whose id is b gives [a,
 * b'], while a message with a new id c gives [a, b, c].
 */
private fun putSent(messages: SnapshotStateList<ChatMessage>, message: ChatMessage) {
    val i = messages.indexOfFirst { it.id == message.id }
    if (i >= 0) messages[i] = message else messages.add(message)
}

/**
 * Delegates to putSent; the other parameters do not affect placement.
 */
internal fun addSentMessage(messages: SnapshotStateList<ChatMessage>, scope: CoroutineScope, sendingState: MutableState<Boolean>,
                            onSuccess: (OutboxItem) -> Unit, onDone: (OutboxItem) -> Unit, isSending: MutableState<Boolean>, message: ChatMessage) =
    putSent(messages, message)

/**
 * Sets both flags to false, so a repeated call changes nothing.
 */
internal fun refreshOutgoingState(scope: CoroutineScope, sendingState: MutableState<Boolean>, onSuccess: (OutboxItem) -> Unit,
                                  messages: SnapshotStateList<ChatMessage>, onDone: (OutboxItem) -> Unit, isSending: MutableState<Boolean>) {
    sendingState.value = false
    isSending.value = false
}

internal fun upsertMessage(messages: SnapshotStateList<ChatMessage>, scope: CoroutineScope, chatPreview: MutableState<ChatMessage?>,
                           onChatPreview: (ChatMessage?) -> Unit, onMessagesUpdated: (List<ChatMessage>) -> Unit,
                           messageCount: MutableState<Int>, message: ChatMessage) = putSent(messages, message)

internal fun refreshChatPreview(scope: CoroutineScope, chatPreview: MutableState<ChatMessage?>, onChatPreview: (ChatMessage?) -> Unit,
                                messages: SnapshotStateList<ChatMessage>, onMessagesUpdated: (List<ChatMessage>) -> Unit,
                                messageCount: MutableState<Int>) {
    // Null when the list is empty; the same value then goes to onChatPreview, the whole list to
    // onMessagesUpdated, and its size to messageCount.
    chatPreview.value = messages.lastOrNull()
    onChatPreview(chatPreview.value)
    onMessagesUpdated(messages)
    messageCount.value = messages.size
}

/**
 * Delegates to toReply.
 */
internal fun toReplyPreview(message: ChatMessage) = toReply(message)

internal fun afterLocalMessageAdded(scope: CoroutineScope, isLoading: MutableState<Boolean>, onUpdate: (ChatMessage) -> Unit,
                                    messages: SnapshotStateList<ChatMessage>, onFinish: (ChatMessage) -> Unit, isRecording: MutableState<Boolean>) {
    // Opens the loading state that nextOrDone closes.
    isLoading.value = true
}

// The sent voice message takes the place of the oldest local one still sending (SendVoiceMessageAction's, played from its file).
internal fun sendVoiceSuccess(messages: SnapshotStateList<ChatMessage>, scope: CoroutineScope, isLoading: MutableState<Boolean>,
                              onUpdate: (ChatMessage) -> Unit, onFinish: (ChatMessage) -> Unit, isRecording: MutableState<Boolean>, message: ChatMessage) {
    val i = messages.indexOfFirst { it.isPending && it.voiceUrl?.startsWith("file://") == true }
    if (i >= 0) messages[i] = message else putSent(messages, message)
}

internal fun nextOrDone(scope: CoroutineScope, isLoading: MutableState<Boolean>, onUpdate: (ChatMessage) -> Unit,
                        messages: SnapshotStateList<ChatMessage>, onFinish: (ChatMessage) -> Unit, isRecording: MutableState<Boolean>) {
    // Closes the loading state opened by afterLocalMessageAdded.
    isLoading.value = false
}

// OutboxAttachmentSender's steps: the shown time, the upload (its progress on the local copy), the sent file in its place.
internal fun currentTimeText(): String = java.text.SimpleDateFormat("HH:mm", java.util.Locale.getDefault()).format(java.util.Date())

/**
 * img maps to fileUrl and isSending to isPending; every default keeps the current value, so naming
 * one argument changes only that field.
 */
internal fun ChatMessage.copy(img: String? = fileUrl, uploadProgress: Float? = this.uploadProgress, isSending: Boolean = isPending) =
    copy(fileUrl = img, uploadProgress = uploadProgress, isPending = isSending)

/**
 * The reply id goes only with the file at index 0, so a reply with three files links only the
 * first. Progress 40 becomes 0.4f on the entry found by localId; once that entry is gone, updates
 * are skipped.
 */
internal fun uploadOutboxFile(api: ApiClient, chatId: String, bytes: ByteArray, mime: String, fileName: String, index: Int, replyId: Int?,
                              selectedFiles: MutableState<List<Uri>>, isUploading: MutableState<Boolean>, hasUploadError: MutableState<Boolean>,
                              messages: SnapshotStateList<ChatMessage>, localId: String): ChatMessage =
    api.sendFileMessage(chatId, bytes, mime, fileName, if (index == 0) replyId else null, progress = { percent ->
        val i = messages.indexOfFirst { it.id == localId }
        if (i >= 0) messages[i] = messages[i].copy(uploadProgress = percent / 100f)
    })

/**
 * Replaces the local copy by localId; if it is gone, falls back to matching the sent message's own
 * id.
 */
internal fun replacePendingMessage(messages: SnapshotStateList<ChatMessage>, scope: CoroutineScope, loadError: MutableState<Any?>,
                                   onLoadStarted: (Any?) -> Unit, onLoadFinished: (Any?) -> Unit, loadPinnedSilent: MutableState<Any?>,
                                   localId: String, message: ChatMessage) {
    val i = messages.indexOfFirst { it.id == localId }
    if (i >= 0) messages[i] = message else putSent(messages, message)
}

/**
 * Hands onLoadFinished the last message, or null for an empty list.
 */
internal fun refreshChatList(scope: CoroutineScope, loadError: MutableState<Any?>, onLoadStarted: (Any?) -> Unit,
                             messages: SnapshotStateList<ChatMessage>, onLoadFinished: (Any?) -> Unit, loadPinnedSilent: MutableState<Any?>) =
    onLoadFinished(messages.lastOrNull())

// StickerSendJob's steps: its sending flag (ChatUiState, the sending state the other senders pass), the sent message last.
internal typealias ChatUiState = Boolean

/**
 * Same conversion as toChatMessage.
 */
internal fun fromApi(message: ChatMessage) = toChatMessage(message)

/**
 * Delegates to putSent.
 */
internal fun insertMessage(messages: SnapshotStateList<ChatMessage>, scope: CoroutineScope, uiState: MutableState<ChatUiState>, onUpdate: (ChatMessage) -> Unit,
                           onRemove: (String) -> Unit, loadingState: MutableState<Boolean>, message: ChatMessage) = putSent(messages, message)

/**
 * Clears the sending flag and the loading flag.
 */
internal fun syncMessages(scope: CoroutineScope, uiState: MutableState<ChatUiState>, onUpdate: (ChatMessage) -> Unit, messages: SnapshotStateList<ChatMessage>,
                          onRemove: (String) -> Unit, loadingState: MutableState<Boolean>) {
    uiState.value = false
    loadingState.value = false
}

/**
 * Returns the state's current value.
 */
internal fun MutableState<Boolean>.isStickerFavorite() = value

// ApiClient keeps no sticker pack cache (its own `cache` is the HTTP client): StickerSendJob finds none to select.
internal val ApiClient.cache: app.api.CacheEntry? get() = null
