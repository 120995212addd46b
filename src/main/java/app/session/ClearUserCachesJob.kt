/*
 * Removes one user's caches and pending outboxes from memory and disk. A userId of zero or below
 * does nothing at all. Each file deletion runs inside runCatching, so one failed delete does not
 * stop the steps after it. Both outboxes are changed only while holding that outbox's lock.
 */
package app.session

import android.app.Application
import me.twin.app.AppViewModel
import java.io.File

class ClearUserCachesJob(
    private val viewModel: AppViewModel,
    private val userId: Int,
) {
    suspend fun run() {
        if (userId > 0) runCatching { viewModel.conversationsCache.fileFor(userId).delete() }
        if (userId > 0) {
            viewModel.threadDiskCache.clearUserCache(userId)
            val outbox = viewModel.messageOutbox
            synchronized(outbox.lock) {
                // If the in-memory list exists it is taken out of the cache, otherwise the list is
                // read from storage. Either way, attachments of messages that were never loaded
                // still get deleted.
                val pending = outbox.messagesCache.remove(userId) ?: outbox.readMessages(userId)
                for (item in pending) {
                    outbox.deleteAttachments(item)
                }
                // The user's outbox file is deleted only after its attachments, because the
                // pending list may have been read from this file.
                runCatching { outbox.userFile(userId).delete() }
                runCatching { outbox.mediaDir.resolve("user_$userId").deleteRecursively() }
            }
            val filesDir = viewModel.getApplication<Application>().applicationContext.filesDir
            runCatching {
                filesDir.resolve("channel_comments_cache/user_$userId").deleteRecursively()
            }
            val commentOutboxDir = File(filesDir, "comment_outbox")
            val commentOutbox = viewModel.commentOutbox
            synchronized(commentOutbox.lock) {
                // The comment outbox's memory entry and its file are both cleared under the same
                // lock, so a holder of that lock never sees one without the other.
                commentOutbox.cache.remove(userId)
                runCatching { File(commentOutboxDir, "user_$userId.json").delete() }
            }
            runCatching { File(File(filesDir, "highlights_cache"), "user_$userId.json").delete() }
            runCatching { File(File(filesDir, "story_feed_cache"), "user_$userId.json").delete() }
            runCatching { File(File(filesDir, "group_details_cache"), "user_$userId.json").delete() }
        }
    }
}
