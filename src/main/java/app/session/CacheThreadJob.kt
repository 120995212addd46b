/*
 * After a 400 ms pause, writes the view model's cached copy of one thread to disk as JSON. A
 * missing entry, a user id of 0 or less, a blank thread id, or no messages and no partner name
 * writes nothing.
 */
package app.session

import app.chat.ThreadCache
import kotlinx.coroutines.delay
import me.twin.app.AppViewModel

internal class CacheThreadJob(
    private val userId: Int,
    private val threadId: String,
    private val model: AppViewModel,
) {
    suspend fun run() {
        delay(400)
        val cached = model.threadCache[threadId] ?: return
        val diskCache = model.threadDiskCache
        if (userId <= 0) return
        if (threadId.isBlank()) return
        if (cached.messages.isEmpty() && (cached.partnerName.isNullOrBlank())) return

        try {
            diskCache.userDir(userId).mkdirs()
            val cacheFile = diskCache.chatFile(userId, threadId)
            val text = ThreadCache.snapshotToJson(cached).toString()
            cacheFile.writeText(text)
        } catch (e: Exception) {
            // Disk caching is best effort; failures are ignored.
        }
    }
}
