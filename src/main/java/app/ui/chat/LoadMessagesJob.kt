/*
 * Loads a post's comments in two stages. A cached copy is shown first, then the network copy
 * replaces it. Both stages write the same shared Compose state and report the comment count
 * through onCommentsLoad. After a fill, and after most failures, outbox messages are reconciled
 * into the list, but only while the total comment count is positive. Because the class is itself a
 * suspend function of a CoroutineScope, it can be launched directly.
 */
package app.ui.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.chat.ChatMessage
import model.CommentsCache
import model.OutboxStore
import app.chat.ProfileCache.getErrorMessage
import app.chat.ProfileCache.isNetworkError
import app.api.ApiClient
import network.OutgoingSender

/**
 * invoke ignores the scope it receives and simply runs loadMessages.
 */
class LoadMessagesJob(
    private val messages: SnapshotStateList<ChatMessage>,
    private val onCommentsLoad: (Int) -> Unit,
    private val applicationContext: Context,
    private val api: ApiClient,
    private val commentsCache: CommentsCache,
    private val postId: Int,
    private val oldestCursor: MutableState<String?>,
    private val outbox: OutboxStore,
    private val chatId: Int,
    private val sender: OutgoingSender,
    private val isLoading: MutableState<Boolean>,
    private val hasMoreComments: MutableState<Boolean>,
    private val errorText: MutableState<String?>,
    completion: kotlin.coroutines.Continuation<Unit>? = null,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The load as PostSubmitJob launches it. */
    override suspend fun invoke(launched: kotlinx.coroutines.CoroutineScope) = loadMessages()

    /**
     * Загрузить сообщения поста: сначала из кэша, затем из сети
     */
    suspend fun loadMessages() {
        // The total is fetched first because it drives the cache lookup, every reconcile and the
        // precache. A total of zero or less skips the reconcile and the precache.
        val totalComments = withContext(Dispatchers.IO) {
            api.calculateTotalCommentsCount()
        }
        val cachedPayload = withContext(Dispatchers.IO) {
            commentsCache.loadCachedMessagesForPost(
                totalComments = totalComments,
                postId = postId
            )
        }
        // The cache is used only when it has messages. isLoading is cleared here, so the cached
        // list shows while the network request is still running.
        if (cachedPayload != null && cachedPayload.messages.isNotEmpty()) {
            messages.clear()
            messages.addAll(cachedPayload.messages)
            oldestCursor.value = cachedPayload.oldestCursor
            onCommentsLoad(cachedPayload.actualCommentsCount)
            if (totalComments > 0) {
                reconcileOutgoingMessages(postId, outbox, messages, chatId, sender, totalComments)
            }
            isLoading.value = false
        }

        try {
            val payload = withContext(Dispatchers.IO) {
                api.loadChannelCommentsFromNetwork(postId)
            }
            hasMoreComments.value = payload.hasMore
            // The network result replaces the whole list, including cached and reconciled outgoing
            // items. That is why reconcile runs again afterwards.
            messages.clear()
            messages.addAll(payload.messages)
            oldestCursor.value = payload.oldestCursor
            onCommentsLoad(payload.actualCommentsCount)
            if (totalComments > 0) {
                reconcileOutgoingMessages(postId, outbox, messages, chatId, sender, totalComments)
            }

            // The cache is written only after a successful network load with a positive total.
            if (totalComments > 0) {
                withContext(Dispatchers.IO) {
                    commentsCache.precacheAndPreload(
                        totalComments = totalComments,
                        postId = postId,
                        commentsPayload = payload
                    )
                }
            }
        } catch (e: Exception) {
            // With an empty list, a network error shows no error text but still reconciles the
            // outbox, while any other error sets a message. With a list already shown, such as the
            // cached one, the error is silent and the list is kept.
            if (messages.isEmpty()) {
                if (isNetworkError(e)) {
                    errorText.value = null
                    if (totalComments > 0) {
                        reconcileOutgoingMessages(postId, outbox, messages, chatId, sender, totalComments)
                    }
                } else {
                    errorText.value = getErrorMessage(
                        applicationContext,
                        e,
                        "Не удалось загрузить"
                    )
                }
            } else {
                if (totalComments > 0) {
                    reconcileOutgoingMessages(postId, outbox, messages, chatId, sender, totalComments)
                }
            }
        } finally {
            // Runs on every outcome, including cancellation, so the loading flag cannot stay set.
            isLoading.value = false
        }
    }

}
