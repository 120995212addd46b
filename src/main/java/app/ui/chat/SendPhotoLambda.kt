/*
 * Sends a picked photo as a channel comment: it reads the URI's bytes, uploads them with the
 * caption and reply id, resets the composer, then hands the returned comment to saveComment. Both
 * blocking steps run on Dispatchers.IO, while UI state is written on the caller's context. A
 * network failure with an outbox present and a user id above zero queues the photo as an outbox
 * item and clears the input. Other failures go to showErrorIfOnline instead. The upload flag is
 * cleared in every outcome.
 */
package app.ui.chat

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.TextFieldValue
import app.api.ApiClient
import app.api.ChannelComment
import app.chat.ChannelCommentCache
import app.chat.CommentKind
import app.chat.CommentOutboxItem
import app.chat.ProfileCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Implements suspend (CoroutineScope) -> Unit so it can be handed straight to a launcher; the
 * scope argument is ignored and the constructor values supply everything.
 */
class SendPhotoLambda(
    private val context: Context,
    private val text: String,
    private val keyboard: SoftwareKeyboardController?,
    private val focusManager: FocusManager,
    private val photoUri: Uri,
    private val repository: ApiClient,
    private val chatId: Int,
    private val replyId: Int?,
    private val inputState: MutableState<TextFieldValue>,
    private val enabledState: MutableState<Boolean>,
    private val focusRequester: FocusRequester,
    private val flag: MutableState<Boolean>,
    private val messages: SnapshotStateList<Any?>,
    private val onSent: (ChannelComment) -> Unit,
    private val scope: CoroutineScope,
    private val pendingState: MutableState<Any?>,
    private val loadingState: MutableState<Any?>,
    private val listState: LazyListState,
    private val store: ChannelCommentCache,
    private val sendingState: MutableState<Any?>,
    private val uploadState: MutableState<Boolean>,
    completion: kotlin.coroutines.Continuation<Unit>? = null,
) : suspend (CoroutineScope) -> Unit {
    /** The send as OnUriPicked launches it. */
    override suspend fun invoke(launched: CoroutineScope) = invoke()

    public suspend operator fun invoke() {
        try {
            // The result is a pair of bytes and MIME type, or null when the URI could not be read.
            val photo = withContext(Dispatchers.IO) { ReadUriBytesCoroutine(context, photoUri)() }
            if (photo == null) {
                Toast.makeText(context, "Не удалось открыть фото", Toast.LENGTH_SHORT).show()
                // Returning still runs the finally block, so the upload flag is cleared even
                // though nothing was sent.
                return
            }
            val bytes = photo.first
            val mimeType = photo.second
            // The caption and replyId go with the upload; a null replyId is passed as it is.
            val sent = withContext(Dispatchers.IO) {
                PhotoCommentUploader(repository, chatId, bytes, mimeType, text, replyId)()
            }
            val comment = sent.first
            val position = sent.second
            // The input is reset only when a caption was sent, so an empty field is not rewritten.
            if (text.length > 0) {
                inputState.value = TextFieldValue("")
            }
            // Composer focus is switched off only while enabledState is true; the keyboard is
            // hidden and focus cleared either way.
            if (enabledState.value) {
                setComposerFocus(focusRequester, keyboard, flag, enabledState, false)
            }
            keyboard?.hide()
            // true forces focus off even if the focused element would keep it.
            focusManager.clearFocus(true)
            // Reached only after a successful upload, so saveComment always gets the comment and
            // position that the upload returned.
            saveComment(
                messages,
                onSent,
                scope,
                pendingState,
                loadingState,
                listState,
                chatId,
                repository,
                store,
                sendingState,
                comment,
                position
            )
        } catch (e: Exception) {
            // Read, upload and save failures all end here; a photo that fails for the network waits in the outbox, unsent.
            val outbox = store.outbox
            // All three checks are needed: only network errors are queued, the outbox may be null,
            // and a user id of zero or less blocks queuing.
            if (ProfileCache.isNetworkError(e) && outbox != null && repository.currentUserId() > 0) {
                // The item takes the id that queueComment supplies and keeps the photo as its URI
                // string, not the bytes read above.
                queueComment(messages, outbox, repository.currentUserId()) { id ->
                    CommentOutboxItem(localId = id, postId = chatId, kind = CommentKind.Photo, text = text, replyToId = replyId, attachmentUri = photoUri.toString())
                }
                // Unlike the success path, the input is cleared here even when the caption was
                // empty.
                inputState.value = TextFieldValue("")
                // On this path loadingState is reset here; on success it goes to saveComment
                // instead.
                loadingState.value = null
            } else ProfileCache.showErrorIfOnline(context, e, "Не удалось отправить фото")
        } finally {
            // Runs after success, after the null-photo return and after any failure, caught or
            // not.
            clearUploading(uploadState)
        }
    }
}
