package app.session

import app.chat.ChatImagePreloader
import me.twin.app.AppViewModel

/**
 * Preloads images for the last messages of the first few cached threads.
 * A failure for one thread does not stop the others.
 */
class ThreadPrefetcher(
    private val threadIds: List<String>,
    private val model: AppViewModel,
) {
    suspend fun prefetch() {
        // Duplicate keys are dropped so no thread is preloaded twice.
        val keys = threadIds.map { cacheKey(it, "raw", it, ':', '_') }.distinct()
        // Only the first four keys are tried, and uncached ones still use a slot.
        for (id in keys.take(4)) {
            val msgs = model.threadCache[id]?.messages ?: continue
            // A failure here skips just this thread.
            runCatching {
                val preload = msgs.takeLast(20)
                ChatImagePreloader.preloadRecent(model.getApplication(), preload)
            }
        }
    }
}
