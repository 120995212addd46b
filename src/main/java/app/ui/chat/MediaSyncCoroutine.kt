/*
 * Sends queued comments from an outbox one at a time and brings the on-screen list in line with
 * what the server returns. It reads the current account from store and loads that account's
 * pending items from database. For each item it checks connectivity, sends it, then marks it as
 * sent, removed or failed. Only items whose userId matches this screen's userId change messages,
 * and only those trigger onCountChanged and dataSource.syncComments. Storage and network calls run
 * on Dispatchers.IO, while list edits run in the caller's context.
 */
package app.ui.chat

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.api.ChannelComment
import app.chat.CommentOutbox
import app.api.ApiClient
import app.chat.ChannelCommentCache
import app.chat.ProfileCache.isNetworkError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MediaSyncCoroutine(
    private val context: Context,
    private val userId: Int,
    private val messages: SnapshotStateList<ChannelComment>,
    private val onCountChanged: (Int) -> Unit,
    private val store: CommentOutbox,
    private val database: ChannelCommentCache,
    private val keepFlag: MutableState<Boolean>,
    private val dataSource: ApiClient,
    private val progressState: MutableState<Any?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val accountId = withContext(Dispatchers.IO) { store.currentAccountId() }
        // An account id of zero or below ends the run before any pending item is loaded.
        if (accountId <= 0) {
            return
        }
        val pendingList = withContext(Dispatchers.IO) { database.pendingComments(accountId) }
        // Items are handled in list order; returning inside the loop leaves the later items
        // unmarked in database.
        for (pending in pendingList) {
            // Without a connectivity service the device is treated as online.
            val manager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val online = if (manager == null) {
                true
            } else {
                val activeNetwork = manager.activeNetwork
                val capabilities = if (activeNetwork != null) manager.getNetworkCapabilities(activeNetwork) else null
                // No active network, or a network without the internet capability, counts as
                // offline.
                capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
            }
            if (!online) {
                return
            }
            try {
                val result = withContext(Dispatchers.IO) { store.send(pending) }
                // A null result removes the item from database and leaves messages unchanged.
                if (result == null) {
                    withContext(Dispatchers.IO) { database.remove(accountId, pending) }
                    continue
                }
                val comment = result.first
                val count = result.second
                // Items are marked as sent even when they belong to another userId; those items
                // then skip every list update.
                withContext(Dispatchers.IO) { database.markSent(accountId, pending) }
                if (pending.userId != userId) {
                    continue
                }
                // The local entry is found by pending.id, while the fallback add checks
                // comment.id, so the two ids may differ.
                val index = messages.indexOfFirst { it.id == pending.id }
                if (index >= 0) {
                    // Read stays true if the server, ownership or keepFlag says so, e.g.
                    // isRead=false, isOwn=false, keepFlag=true gives true; missing server
                    // attachment fields fall back to the pending item's.
                    messages[index] = comment.copy(
                        isRead = comment.isRead || comment.isOwn || keepFlag.value,
                        attachmentUri = comment.attachmentUri ?: pending.attachmentUri,
                        attachmentName = comment.attachmentName ?: pending.attachmentName
                    )
                } else if (messages.none { it.id == comment.id }) {
                    messages.add(comment)
                }
                onCountChanged(count)
                withContext(Dispatchers.IO) {
                    dataSource.syncComments(accountId, userId, messages, count, progressState)
                }
            } catch (e: Exception) {
                // Network errors stop the sync; any other failure drops the pending item.
                if (isNetworkError(e)) {
                    return
                }
                // A failure that is not a network error marks the item failed and, for this user,
                // removes its local entry by pending.id.
                withContext(Dispatchers.IO) { database.markFailed(accountId, pending) }
                if (pending.userId == userId) {
                    messages.removeAll { it.id == pending.id }
                }
            }
        }
    }
}
