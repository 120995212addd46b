package app.ui.chat

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.api.ApiClient
import app.chat.ChatMessage
import app.chat.ChatMessageReply
import app.chat.ProfileCache
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Call
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation

/**
 * Uploads the photos of one send (AlbumSender), one after another, each into the local message
 * [pendingIds] holds at its index: its progress goes to that message, the server's message
 * replaces it. Each photo's call stands in [uploads] under its local id; a cancel takes it out
 * (and cancels the call), and the photo leaves the chat unsent.
 */
class PhotoUploadJob(
    private val pages: List<Uri>,
    private val pendingIds: List<String>,
    private val photoList: SnapshotStateList<ChatMessage>,
    private val onDone: () -> Unit,
    private val uploads: MutableMap<String, AtomicReference<Call?>>,
    private val context: Context,
    private val autoSend: Boolean,
    private val albumId: String?,
    private val onSendAlbum: (String, String, Boolean) -> Unit,
    private val preview: String,
    private val timeString: String,
    private val listState: LazyListState,
    private val onScroll: (Any?) -> Unit,
    private val chatId: String,
    private val caption: String,
    private val number: Int?,
    private val repository: ApiClient,
    private val selectedState: MutableState<Any?>,
    private val errorState: MutableState<Any?>,
    private val loadingState: MutableState<Any?>,
    private val scope: CoroutineScope,
    private val albumTitle: MutableState<String?>,
    private val onProgress: (Any?) -> Unit,
    private val onFinished: (Any?) -> Unit,
    private val pending: MutableState<Boolean>,
    private val enqueueOutbox: (app.chat.OutboxItem) -> Unit,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(launched: CoroutineScope) {
        listState.scrollToItem(0)
        // Every photo gets its slot at once, so one cancelled while it waits for its turn is not sent.
        pendingIds.forEach { uploads[it] = AtomicReference(null) }
        pages.forEachIndexed { index, uri ->
            val id = pendingIds[index]
            try {
                val (bytes, mime) = withContext(Dispatchers.IO) {
                    val resolver = context.contentResolver
                    (resolver.openInputStream(uri)?.use { it.readBytes() } ?: ByteArray(0)) to (resolver.getType(uri) ?: "image/jpeg")
                }
                // Caption and reply go with the first photo only, as AlbumSender shows them. No slot: cancelled, not sent.
                val sent = uploads[id]?.let { slot ->
                    withContext(Dispatchers.IO) {
                        repository.sendImage(chatId, bytes, mime, "photo_${System.nanoTime()}_$index.jpg", if (index == 0) caption else "",
                            if (index == 0) number else null, albumId, autoSend,
                            onUploadProgress = { percent ->
                                val i = photoList.indexOfFirst { it.id == id }
                                if (i >= 0) photoList[i] = photoList[i].copy(uploadProgress = percent / 100f)
                            }, activateUrlRef = slot)
                    }
                }
                val i = photoList.indexOfFirst { it.id == id }
                if (sent == null) photoList.removeAll { it.id == id } else if (i >= 0) photoList[i] = sent
            } catch (e: CancellationException) {
                // The chat closed: its scope ends the job.
                throw e
            } catch (e: Exception) {
                val i = photoList.indexOfFirst { it.id == id }
                // Offline or a network error: the photo stays, unsent, and waits in the outbox (OutboxFlushJob sends it).
                if (uploads.containsKey(id) && ProfileCache.isNetworkError(e) && i >= 0) {
                    photoList[i] = photoList[i].copy(uploadProgress = null)
                    enqueueOutbox(app.chat.OutboxItem(id, chatId, app.chat.AttachmentKind.Photo, photoList[i].text, imageUri = uri.toString(), albumId = albumId,
                        isSpoiler = autoSend, replyToId = if (index == 0) number else null))
                } else {
                    photoList.removeAll { it.id == id }
                    // A cancelled photo (its slot already taken out) leaves without an error.
                    if (uploads.containsKey(id)) ProfileCache.showErrorIfOnline(context, e, "Не удалось отправить фото")
                }
            } finally {
                uploads.remove(id)
            }
            syncMessageList(scope, albumTitle, onProgress, photoList, onFinished, pending)
        }
        onSendAlbum(preview, timeString, false)
        onDone()
    }
}

/** Hands the chat's list, changed by a send, on to [onMessagesUpdated]. */
internal fun syncMessageList(scope: CoroutineScope, titleState: MutableState<String?>, onMessagesUpdated: (Any?) -> Unit,
                             messages: SnapshotStateList<ChatMessage>, onMessageSent: (Any?) -> Unit, pendingState: MutableState<Boolean>) {
    onMessagesUpdated(messages)
}

/** The quote of [message] that a reply to it carries. */
internal fun toReply(message: ChatMessage): ChatMessageReply = ChatMessageReply(message.id, message.senderUsername, message.text,
    !message.imageUrl.isNullOrBlank(), message.stickerId != null, !message.voiceUrl.isNullOrBlank(), !message.videoNoteUrl.isNullOrBlank())
