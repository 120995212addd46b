/*
 * Turns picked image URIs into pending chat messages and starts their upload. At most ten URIs are
 * kept, and each one is added to photoList at once as a local message. Only the first message
 * carries the caption and reply, and all of them share an album id when there is more than one.
 * The caller then gets a preview string, the message list is synced, and a PhotoUploadJob launched
 * on the main dispatcher receives the pages, their local ids and the shared state. The reply held
 * in captionState is consumed, so it goes with one send only.
 */
package app.ui.chat

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.api.ApiClient
import app.chat.ChatMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

/**
 * Хелпер для создания и отправки альбомов.
 */
class AlbumSender(
    val onSendAlbum: (String, String, Boolean) -> Unit,
    val scope: CoroutineScope,
    val captionState: MutableState<ChatMessage?>,
    val photoList: SnapshotStateList<ChatMessage>,
    val albumTitle: MutableState<String?>,
    val onProgress: (Any?) -> Unit,
    val onFinished: (Any?) -> Unit,
    val pending: MutableState<Boolean>,
    val onDone: () -> Unit,
    val uploads: MutableMap<String, AtomicReference<okhttp3.Call?>>,
    val context: Context,
    val listState: LazyListState,
    val onScroll: (Any?) -> Unit,
    val albumName: String,
    val repository: ApiClient,
    val selectedState: MutableState<Any?>,
    val errorState: MutableState<Any?>,
    val loadingState: MutableState<Any?>,
    val enqueueOutbox: (app.chat.OutboxItem) -> Unit
) : (List<Uri>, String, Int?, Boolean) -> Unit {

    override fun invoke(uris: List<Uri>, caption: String, number: Int?, autoSend: Boolean) {
        // не больше 10 вложений
        val pages = uris.take(10)
        // An empty selection returns before any state is touched, so the pending reply in
        // captionState is kept.
        if (pages.isEmpty()) return

        val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
        val timeString = sdf.format(Date())

        // Example: three pages at time t give "album-t-3"; a single photo gets no album id and is
        // sent as a plain photo.
        val albumId = if (pages.size > 1) {
            "album-${System.currentTimeMillis()}-${pages.size}"
        } else {
            null
        }

        // The reply is read and then cleared before the messages are built, so only the first
        // message of this send carries it.
        val replyForSend = captionState.value?.let { toReply(it) }
        captionState.value = null

        // nanoTime gives one base per send, so the ids read local-photo-<base>-0,
        // local-photo-<base>-1 and so on; the index suffix keeps them distinct within a send.
        val baseId = System.nanoTime().toString()

        val pendingIds = pages.mapIndexed { index, uri ->
            val id = "local-photo-$baseId-$index"
            // isSpoiler takes the autoSend flag, and replyToId is set only on the first message
            // and only when a number was given.
            val msg = ChatMessage(
                id = id,
                text = if (index == 0) caption else "",
                time = timeString,
                isMine = true,
                isRead = false,
                imageUrl = uri.toString(),
                albumId = albumId,
                isSpoiler = autoSend,
                date = ChatClock.currentTimeString(),
                replyToId = if (index == 0 && number != null) number.toString() else null,
                replyTo = if (index == 0) replyForSend else null,
                uploadProgress = 0f,
                isPending = true
            )
            photoList.add(msg)
            id
        }

        // The preview prefers the caption. Without one, it falls back to a fixed album or
        // single-photo label chosen by page count.
        val preview = when {
            caption.isNotBlank() -> caption
            pages.size > 1 -> "\ud83d\udcf7 Альбом"
            else -> "\ud83d\udcf7 Фото"
        }

        onSendAlbum.invoke(preview, timeString, true)

        syncMessageList(scope, albumTitle, onProgress, photoList, onFinished, pending)
        // pendingIds line up by index with `pages`, which is how the job matches each upload to
        // its message. The job changes the list on the main thread, where the progress of an upload is posted too.
        scope.launch(
            Dispatchers.Main,
            block = PhotoUploadJob(
                pages,
                pendingIds,
                photoList,
                onDone,
                uploads,
                context,
                autoSend,
                albumId,
                onSendAlbum,
                preview,
                timeString,
                listState,
                onScroll,
                albumName,
                caption,
                number,
                repository,
                selectedState,
                errorState,
                loadingState,
                scope,
                albumTitle,
                onProgress,
                onFinished,
                pending,
                enqueueOutbox,
                null
            )
        )
    }
}
