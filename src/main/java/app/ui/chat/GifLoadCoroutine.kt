/*
 * Sends a picked GIF as a comment on a channel post, or queues it in the outbox as a pending
 * comment when the device is offline or the request fails with a network error. invoke checks
 * connectivity first and then calls the API on the IO dispatcher. Both the sent and the queued
 * paths end in commitCommentSuccess, which receives the shared Compose states, the comment list
 * and the cache. Other failures show an error message instead. loadingState is cleared on the
 * offline return and in the finally block.
 */
package app.ui.chat

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.ChannelComment
import app.api.ChannelCommentReply
import app.api.EditableProfile
import app.api.GifItem
import app.chat.ChannelCommentCache
import app.chat.CommentOutbox
import app.chat.CommentOutboxItem
import app.chat.ProfileCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class GifLoadCoroutine(
    private val context: Context,
    private val gif: GifItem,
    private val api: ApiClient,
    private val outbox: CommentOutbox,
    private val postId: Int,
    private val replyToId: Int?,
    private val userId: Int,
    private val profile: EditableProfile?,
    private val replyTo: ChannelCommentReply?,
    private val comments: androidx.compose.runtime.snapshots.SnapshotStateList<ChatItem>,
    private val onChange: (Int) -> Unit,
    private val scope: CoroutineScope,
    private val inputState: MutableState<String>,
    private val pickerState: MutableState<Boolean>,
    private val listState: androidx.compose.foundation.lazy.LazyListState,
    private val cache: ChannelCommentCache,
    private val pendingState: MutableState<Boolean>,
    private val loadingState: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        // Online means there is an active network whose capabilities include internet access. A
        // missing network or missing capabilities count as offline.
        val cm = context.applicationContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // Without a ConnectivityManager the device is treated as online.
        val online = cm?.let { manager ->
            manager.activeNetwork?.let { net ->
                manager.getNetworkCapabilities(net)
                    ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    ?: false
            } ?: false
        } ?: true
        if (!online) {
            queueOfflineGif(api, outbox, postId, gif, replyToId, userId, profile, replyTo, comments, onChange, scope, inputState, pickerState, listState, cache, pendingState)
            loadingState.value = false
            return
        }
        try {
            // Only the network call runs on IO. The code after it, including the state updates,
            // resumes on the caller's dispatcher.
            val (comment, count) = withContext(Dispatchers.IO) {
                api.sendGifComment(postId, gif.url, replyToId)
            }
            // If the server returns no gifUrl, the URL the user picked is kept, so the new comment
            // still shows the GIF.
            val localUrl = comment.gifUrl ?: gif.url
            val displayComment = comment.copy(gifUrl = localUrl)
            commitCommentSuccess(
                comment = displayComment,
                commentsCount = count,
                postId = postId,
                comments = comments,
                onChange = onChange,
                scope = scope,
                inputState = inputState,
                pickerState = pickerState,
                listState = listState,
                api = api,
                cache = cache,
                pendingState = pendingState
            )
        } catch (e: Exception) {
            // A network error that happens after the online check also goes to the outbox, so a
            // connection dropped mid-send still leaves a pending comment.
            if (ProfileCache.isNetworkError(e)) {
                queueOfflineGif(api, outbox, postId, gif, replyToId, userId, profile, replyTo, comments, onChange, scope, inputState, pickerState, listState, cache, pendingState)
            } else {
                ProfileCache.showErrorIfOnline(context, e, "Не удалось отправить GIF")
            }
        } finally {
            // This runs after a success, after a queued failure and after a reported error alike.
            loadingState.value = false
        }
    }

    /**
     * Every dependency is passed in as a parameter, so the helper reads no instance state and both
     * call sites share it.
     */
    private companion object {
        // Puts the GIF into the outbox and shows it as a pending comment.
        fun queueOfflineGif(
            api: ApiClient,
            outbox: CommentOutbox,
            postId: Int,
            gif: GifItem,
            replyToId: Int?,
            userId: Int,
            profile: EditableProfile?,
            replyTo: ChannelCommentReply?,
            comments: androidx.compose.runtime.snapshots.SnapshotStateList<ChatItem>,
            onChange: (Int) -> Unit,
            scope: CoroutineScope,
            inputState: MutableState<String>,
            pickerState: MutableState<Boolean>,
            listState: androidx.compose.foundation.lazy.LazyListState,
            cache: ChannelCommentCache,
            pendingState: MutableState<Boolean>
        ) {
            // Without a positive signed-in user id, nothing is queued and no pending comment
            // appears. The outbox entry is filed under this owner id.
            val ownerId = api.getUserId().takeIf { it > 0 } ?: return
            // Local ids stay negative.
            var id = outbox.localIdCounter.decrementAndGet()
            // Clamps the id to at most -1. For example, a counter at 0 decrements to -1 and is
            // kept as is, while a counter at 5 gives 4, which becomes -1.
            if (id > -1) id = -1
            val now = System.currentTimeMillis()
            // Time and date are formatted from the same timestamp in the device locale, so both
            // fields describe one moment.
            val time = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(now))
            val date = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(Date(now))
            outbox.add(
                ownerId,
                CommentOutboxItem(
                    localId = id,
                    postId = postId,
                    kind = app.chat.CommentKind.Gif,
                    gifUrl = gif.url,
                    replyToId = replyToId
                )
            )
            // The pending comment reuses the outbox entry's negative id. It has empty text and the
            // picked GIF URL.
            val pending = ChannelComment(
                id = id,
                text = "",
                userId = userId,
                username = profile?.username.orEmpty(),
                authorName = (profile?.displayName?.let { if (it.isBlank()) profile?.username else it })
                    .orEmpty()
                    .ifBlank { "Вы" },
                avatarUrl = profile?.avatarUrl,
                time = time,
                date = date,
                replyToId = replyToId,
                replyTo = replyTo,
                fileUrl = null,
                fileName = null,
                gifUrl = gif.url
            )
            // With no server count available, the count is estimated as the list size plus one, so
            // 7 items give 8.
            commitCommentSuccess(
                comment = pending,
                commentsCount = comments.size + 1,
                postId = postId,
                comments = comments,
                onChange = onChange,
                scope = scope,
                inputState = inputState,
                pickerState = pickerState,
                listState = listState,
                api = api,
                cache = cache,
                pendingState = pendingState
            )
        }
    }
}
