/*
 * Sends a batch of picked content URIs as chat file messages, one URI at a time in list order. For
 * each URI it reads the name, type and size from the content resolver and adds an optimistic
 * pending message to pendingMessages. It then reads the bytes and takes one of two paths: it saves
 * them to a per-user file and passes an OutboxItem to enqueueOutbox, or it uploads them directly
 * and swaps the pending message for the server result. All paths, including the failure path,
 * share one pending id, which keys the list entry, the outbox item and the saved file name. The
 * three upload-state fields are reset only after every URI has been handled.
 */
package app.ui.chat

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.api.ApiClient
import app.chat.AttachmentKind
import app.chat.ChatMessage
import app.chat.ChatMessageReply
import app.chat.OutboxItem
import app.chat.isConnectivityError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.util.regex.Pattern

/**
 * The URI list and batchId are fixed at construction, so calling send again on the same instance
 * produces the same pending ids.
 */
class OutboxAttachmentSender(
    private val uris: List<Uri>,
    private val batchId: String,
    private val appContext: Context,
    private val pendingMessages: SnapshotStateList<ChatMessage>,
    private val conversationId: String?,
    private val listReplyId: Int?,
    private val listReplyTo: ChatMessageReply?,
    private val onStatus: (status: String, stage: String, isUploading: Boolean) -> Unit,
    private val shouldCancel: () -> Boolean,
    private val listState: LazyListState,
    private val uiScope: CoroutineScope,
    private val loadError: MutableState<Any?>,
    private val onLoadStarted: (Any?) -> Unit,
    private val onLoadFinished: (Any?) -> Unit,
    private val loadPinnedSilent: MutableState<Any?>,
    private val enqueueOutbox: (OutboxItem) -> Unit,
    private val outboxChatId: String,
    private val userProvider: ApiClient,
    private val selectedFiles: MutableState<List<Uri>>,
    private val isUploading: MutableState<Boolean>,
    private val hasUploadError: MutableState<Boolean>,
) {
    /**
     * Used as the name when the provider returns no display name or a blank one.
     */
    private val displayNameFallback = "Файл"

    @SuppressLint("Range")
    suspend fun send(scope: CoroutineScope) {
        // Each index gives a distinct pending id; for example, batchId "b1" with index 2 gives
        // "local-file-b1-2".
        uris.forEachIndexed { index, uri ->
            val pending = "local-file-$batchId-$index"
            // Any failure in the name query is swallowed, so the name falls back instead of ending
            // the batch.
            val name = try {
                var n: String? = null
                appContext.contentResolver.query(uri, null, null, null, null)?.use { c ->
                    val col = c.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (c.moveToFirst() && col >= 0) n = c.getString(col)
                }
                n
            } catch (_: Throwable) { null }
            val fileName = name?.takeIf { it.isNotBlank() } ?: displayNameFallback
            // Unknown types are sent as generic binary data.
            val mimeType = appContext.contentResolver.getType(uri) ?: "application/octet-stream"
            // Keeps read access across restarts where the provider allows it; a provider that
            // refuses throws, and the file is still read with the current grant.
            try {
                appContext.contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } catch (_: Throwable) { }
            // Falls back to 0 when the column is missing or the query fails; this value only feeds
            // the optimistic message, not the size limit below.
            val fileSize = try {
                var s = 0L
                appContext.contentResolver.query(uri, null, null, null, null)?.use { c ->
                    val col = c.getColumnIndex(OpenableColumns.SIZE)
                    if (c.moveToFirst() && col >= 0) s = c.getLong(col)
                }
                s
            } catch (_: Throwable) { 0L }
            // Only the first file of the batch carries the reply, so a reply with three files
            // shows the quote once.
            val optimisticReplyId = if (index == 0) listReplyId else null
            val optimisticReplyTo = if (index == 0) listReplyTo else null
            // The entry appears at once with progress 0 and isSending set, and is later replaced
            // or updated by its pending id.
            pendingMessages.add(
                ChatMessage(
                    id = pending,
                    text = fileName,
                    timeText = conversationId!!,
                    isMine = true,
                    isHidden = false,
                    img = uri.toString(),
                    fileName = fileName,
                    fileMime = mimeType,
                    readableFilesize = fileSize,
                    time = currentTimeText(),
                    reply = optimisticReplyId?.toString(),
                    replyTo = optimisticReplyTo,
                    uploadProgress = 0f,
                    isSending = true,
                )
            )
            // Scrolling is best effort, so a failure here does not stop the send.
            try {
                listState.scrollToItem(0)
            } catch (_: Throwable) { }
            // Several files share one generic label, while a single file shows its own name.
            val startStatus = if (uris.size > 1) "📄 Документы"
            else "📄 " + (if (fileName.isBlank()) "Документ" else fileName)
            onStatus(startStatus, conversationId!!, true)
            refreshChatList(uiScope, loadError, onLoadStarted, pendingMessages, onLoadFinished, loadPinnedSilent)
            try {
                // A null stream fails requireNotNull and lands in the catch below, like any other
                // read error.
                val bytes = withContext(Dispatchers.IO) {
                    requireNotNull(appContext.contentResolver.openInputStream(uri)).use { it.readBytes() }
                }
                // The limit is 25 × 1024 × 1024 = 26,214,400 bytes; a larger file throws, so it
                // follows the same cancel and outbox rules as a failed read.
                if (bytes.size > 25 * 1024 * 1024) {
                    throw IllegalStateException("Файл слишком большой (макс. 25 МБ)")
                }
                // When shouldCancel() returns false, the bytes go to the local outbox and this URI
                // is finished; the direct upload below runs only when it returns true.
                if (!shouldCancel()) {
                    saveMediaToOutbox(
                        fileName = fileName,
                        pendingMessages = pendingMessages,
                        enqueueOutbox = enqueueOutbox,
                        pending = pending,
                        outboxChatId = outboxChatId,
                        mimeType = mimeType,
                        bytes = bytes,
                        index = index,
                        listReplyId = listReplyId,
                        userProvider = userProvider,
                        appContext = appContext,
                        uiScope = uiScope,
                        loadError = loadError,
                        onLoadStarted = onLoadStarted,
                        onLoadFinished = onLoadFinished,
                        loadPinnedSilent = loadPinnedSilent,
                    )
                    return@forEachIndexed
                }
                // The upload runs on the IO dispatcher and also receives the shared upload-state
                // fields and the pending id.
                val result = withContext(Dispatchers.IO) {
                    uploadOutboxFile(
                        userProvider, outboxChatId, bytes, mimeType, fileName, index, listReplyId,
                        selectedFiles, isUploading, hasUploadError, pendingMessages, pending,
                    )
                }
                // The server message takes the pending entry's place, with progress cleared and
                // isSending turned off.
                replacePendingMessage(
                    pendingMessages, uiScope, loadError, onLoadStarted, onLoadFinished, loadPinnedSilent, pending,
                    toChatMessage(result).copy(uploadProgress = null, isSending = false),
                )
                val doneStatus = if (uris.size > 1) "📄 Документы"
                else "📄 " + (if (fileName.isBlank()) "Документ" else fileName)
                onStatus(doneStatus, conversationId!!, false)
            } catch (e: Exception) {
                // A non-connectivity error while shouldCancel() is true removes the optimistic
                // message and reports the error; every other failure falls through to the outbox
                // fallback below.
                if (!isConnectivityError(e) && shouldCancel()) {
                    pendingMessages.removeAll { it.id == pending }
                    refreshChatList(uiScope, loadError, onLoadStarted, pendingMessages, onLoadFinished, loadPinnedSilent)
                    showSendError(appContext, shouldCancel, e, "Не удалось отправить файл")
                    return@forEachIndexed
                }
                // Keep the still pending file in the local outbox
                if (pendingMessages.any { it.id == pending }) {
                    // The URI is read again, and a null or empty result leaves the pending message
                    // as it is.
                    try {
                        val bytes = withContext(Dispatchers.IO) {
                            appContext.contentResolver.openInputStream(uri)?.use { it.readBytes() }
                        }
                        if (bytes != null && bytes.isNotEmpty()) {
                            // The extension is the text after the last dot if it has 1 to 8
                            // characters, otherwise "bin": "report.pdf" gives "pdf", and "notes"
                            // gives "bin".
                            val guessedExt = fileName.substringAfterLast('.', "bin").takeIf { it.length in 1..8 } ?: "bin"
                            val uid = userProvider.userId
                            // Without a positive user id, nothing is saved or queued.
                            if (uid > 0) {
                                val dir = File(appContext.filesDir, "message_outbox/media/user_$uid").apply { mkdirs() }
                                // Any character other than a letter, digit, dot, underscore or
                                // hyphen becomes an underscore, and the result is cut to 80
                                // characters; for example, "local-file-a:b-0" becomes
                                // "local-file-a_b-0".
                                val safe = Pattern.compile("[^A-Za-z0-9._-]").matcher(pending).replaceAll("_").take(80)
                                val file = File(dir, "$safe.$guessedExt")
                                file.writeBytes(bytes)
                                // The entry is looked up by id again because the list may have
                                // changed during the IO work.
                                val idx = pendingMessages.indexOfFirst { it.id == pending }
                                if (idx >= 0) {
                                    val old = pendingMessages[idx]
                                    pendingMessages[idx] = old.copy(
                                        img = "file://${file.absolutePath}",
                                        uploadProgress = null,
                                        isSending = true,
                                    )
                                }
                                // The queued item shares the pending id with the list entry and
                                // points at the saved copy rather than the URI.
                                enqueueOutbox(
                                    OutboxItem(
                                        id = pending,
                                        conversationId = outboxChatId,
                                        kind = AttachmentKind.File,
                                        localFilePath = file.absolutePath,
                                        fileName = fileName,
                                        mime = mimeType,
                                        size = bytes.size.toLong(),
                                        replyTo = if (index == 0) listReplyId else null,
                                    )
                                )
                            }
                        }
                    } catch (_: Throwable) { }
                }
                // Runs after every failure that did not take the cancel branch, whether or not a
                // file was saved.
                refreshChatList(uiScope, loadError, onLoadStarted, pendingMessages, onLoadFinished, loadPinnedSilent)
            }
        }
        // These are reset only once the loop has finished, so they keep their values while files
        // are still being handled.
        selectedFiles.value = emptyList()
        isUploading.value = false
        hasUploadError.value = false
    }

    companion object {
        /**
         * Saves already-read bytes under the user's outbox media folder, points the pending
         * message at the local copy and queues it. It names files the same way as the fallback in
         * send, so one pending id maps to one path.
         */
        fun saveMediaToOutbox(
            fileName: String,
            pendingMessages: SnapshotStateList<ChatMessage>,
            enqueueOutbox: (OutboxItem) -> Unit,
            pending: String,
            outboxChatId: String,
            mimeType: String,
            bytes: ByteArray,
            index: Int,
            listReplyId: Int?,
            userProvider: ApiClient,
            appContext: Context,
            uiScope: CoroutineScope,
            loadError: MutableState<Any?>,
            onLoadStarted: (Any?) -> Unit,
            onLoadFinished: (Any?) -> Unit,
            loadPinnedSilent: MutableState<Any?>,
        ) {
            val guessedExt = fileName.substringAfterLast('.', "bin").takeIf { it.length in 1..8 } ?: "bin"
            val localPath = try {
                val uid = userProvider.userId
                // This return sits inside the try expression and leaves the whole function, so
                // nothing is queued or refreshed.
                if (uid <= 0) return
                val dir = File(appContext.filesDir, "message_outbox/media/user_$uid").apply { mkdirs() }
                val safe = Pattern.compile("[^A-Za-z0-9._-]").matcher(pending).replaceAll("_").take(80)
                val file = File(dir, "$safe.$guessedExt")
                file.writeBytes(bytes)
                file.absolutePath
            } catch (_: Throwable) { null }
            // A failed write gives null, which also ends the function before anything is queued.
            if (localPath.isNullOrBlank()) return
            // A missing entry does not stop the queuing; the item is still enqueued if the message
            // was removed in the meantime.
            val idx = pendingMessages.indexOfFirst { it.id == pending }
            if (idx >= 0) {
                val old = pendingMessages[idx]
                pendingMessages[idx] = old.copy(img = "file://$localPath", uploadProgress = null, isSending = true)
            }
            enqueueOutbox(
                OutboxItem(
                    id = pending,
                    conversationId = outboxChatId,
                    kind = AttachmentKind.File,
                    localFilePath = localPath,
                    fileName = fileName,
                    mime = mimeType,
                    size = bytes.size.toLong(),
                    replyTo = if (index == 0) listReplyId else null,
                )
            )
            // The refresh happens only after a successful save and enqueue.
            refreshChatList(uiScope, loadError, onLoadStarted, pendingMessages, onLoadFinished, loadPinnedSilent)
        }
    }
}
