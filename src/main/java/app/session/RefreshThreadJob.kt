/*
 * Fetches one thread into the cache, then preloads its images. A failed fetch returns before any
 * preload, and preload errors are ignored.
 */
package app.session

import android.app.Application
import app.chat.ChatImagePreloader
import me.twin.app.AppViewModel

class RefreshThreadJob(
    private val viewModel: AppViewModel,
    private val threadId: String,
) {
    suspend fun run() {
        try {
            viewModel.fetchAndCacheThread(threadId)
        } catch (e: Exception) {
            return
        }
        try {
            // The cache is read after the fetch, so the preload sees the freshly stored messages.
            val em = viewModel.threadCache[threadId]?.messages ?: emptyList()
            ChatImagePreloader.preloadUrls(viewModel.getApplication<Application>(), em)
        } catch (e: Exception) {
        }
    }
}
