/*
 * Sends a sticker as a comment on a channel post and adds the result to the shown comment list.
 * run() first checks for an active network with internet capability. When online, it uploads on
 * the IO dispatcher and passes the server comment to CommentSends.saveComment. When offline or
 * after a network error, it stores an outbox item and shows a local comment with a negative id
 * instead. loadingState is set to false after either path.
 */
package app.ui.chat

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.api.ApiClient
import app.api.ChannelComment
import app.api.ChannelCommentReply
import app.api.EditableProfile
import app.api.Sticker
import app.chat.ChannelCommentCache
import app.chat.CommentKind
import app.chat.CommentOutbox
import app.chat.CommentOutboxItem
import app.chat.ProfileCache
import app.ui.chat.CommentSends as ChatComposables
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date
import java.util.Locale

/**
 * Sends a sticker as a channel comment. Without a connection the sticker is queued
 * in the outbox and shown as a local placeholder comment.
 */
class PlaybackJob(
    private val context: Context,
    private val sticker: Sticker,
    private val api: ApiClient,
    private val outbox: CommentOutbox,
    private val chatId: Int,
    private val replyToId: Int?,
    private val userId: Int,
    private val profile: EditableProfile?,
    private val replyTo: ChannelCommentReply?,
    private val messages: SnapshotStateList<ChannelComment>,
    private val onResult: (Any?) -> Unit,
    private val scope: CoroutineScope,
    private val sendingState: MutableState<Boolean>,
    private val errorState: MutableState<String?>,
    private val listState: LazyListState,
    private val cache: ChannelCommentCache,
    private val pendingState: MutableState<Boolean>,
    private val loadingState: MutableState<Boolean>
) {
    suspend fun run() {
        val connectivityManager =
            context.applicationContext.getSystemService(
                ConnectivityManager::class.java
            )
        // Without a connectivity service the device is treated as online
        val hasInternet = if (connectivityManager == null) {
            true
        } else {
            val network = connectivityManager.activeNetwork
            // Counts as online only when an active network exists and reports
            // NET_CAPABILITY_INTERNET. A null network or null capabilities make the == true
            // comparison false.
            network?.let { connectivityManager.getNetworkCapabilities(it) }?.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_INTERNET
            ) == true
        }

        // Offline, no upload is tried: the sticker is queued right away. This return comes before
        // the try block, so loading must be cleared here.
        if (!hasInternet) {
            sendPlaceholder(userId, pendingState)
            loadingState.value = false
            return
        }
        try {
            // The upload runs on Dispatchers.IO. Its result is destructured into the saved comment
            // and the new comment count.
            val result = withContext(Dispatchers.IO) {
                ChatComposables.sendStickerComment(
                    api = api,
                    postId = chatId,
                    replyToId = replyToId,
                    sticker = sticker
                )
            }
            val (sentComment, newCount) = result
            // Server fields win; when the reply leaves them null, the locally chosen sticker's id
            // and image URL fill in.
            val finalSticker = sentComment.stickerId ?: sticker.id
            val finalUrl = sentComment.stickerImageUrl ?: sticker.imageUrl
            ChatComposables.saveComment(
                messages = messages,
                onResult = onResult,
                scope = scope,
                sendingState = sendingState,
                errorState = errorState,
                listState = listState,
                chatId = chatId,
                api = api,
                cache = cache,
                pendingState = pendingState,
                sentComment = sentComment.copy(
                    stickerId = finalSticker,
                    stickerImageUrl = finalUrl
                ),
                newCount = newCount
            )
        } catch (e: Exception) {
            // Network failures fall back to the same outbox queue. Other errors only show a
            // message, and the sticker is not queued.
            if (ProfileCache.isNetworkError(e)) {
                sendPlaceholder(userId, pendingState)
            } else {
                ProfileCache.showErrorIfOnline(context, e, "Не удалось отправить стикер")
            }
        } finally {
            // Runs after a saved comment, a queued placeholder or an error message alike.
            loadingState.value = false
        }
    }

    /**
     * Queues the sticker and shows it at once as a local comment. The parameters shadow the fields
     * of the same names.
     */
    private fun sendPlaceholder(userId: Int, pendingState: MutableState<Boolean>) {
        val currentUserId = api.currentUserId()
        // A non-positive current user id leaves both the outbox and the list unchanged.
        if (currentUserId <= 0) return
        // Local ids are kept at -1 or below: the shared counter is decremented, and any result
        // above -1 becomes -1. A counter at -3 gives -4, at 0 gives -1, and at 5 gives 4, which
        // becomes -1.
        val localId = outbox.nextLocalId.decrementAndGet().let { if (it > -1) -1 else it }
        val now = System.currentTimeMillis()
        val timeFmt = java.text.SimpleDateFormat("HH:mm", Locale.getDefault())
        val dateFmt = java.text.SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
        // The outbox entry is stored under the current user's id and carries the same localId as
        // the placeholder comment built below.
        outbox.add(currentUserId, CommentOutboxItem(
            localId = localId,
            postId = chatId,
            kind = CommentKind.Sticker,
            stickerId = sticker.id,
            stickerImageUrl = sticker.imageUrl,
            replyToId = replyToId
        ))
        val uname = profile?.username ?: ""
        // A blank full name falls back to the username. When there is no profile, or the name ends
        // up blank, the display name becomes "Вы".
        val fname = profile?.fullName?.let { if (it.isBlank()) profile.username else it } ?: ""
        val disp = fname.ifBlank { "Вы" }
        // newCount is the list size plus one, so it counts the placeholder itself.
        ChatComposables.saveComment(
            messages = messages,
            onResult = onResult,
            scope = scope,
            sendingState = sendingState,
            errorState = errorState,
            listState = listState,
            chatId = chatId,
            api = api,
            cache = cache,
            pendingState = pendingState,
            sentComment = ChannelComment(
            id = localId,
            content = "",
            userId = userId,
            username = uname,
            displayUsername = disp,
            avatar = profile?.avatar,
            time = timeFmt.format(Date(now)),
            fullDate = dateFmt.format(Date(now)),
            replyToId = replyToId,
            replyTo = replyTo, stickerId = sticker.id, stickerImageUrl = sticker.imageUrl),
            newCount = messages.size + 1
        )
    }
}
