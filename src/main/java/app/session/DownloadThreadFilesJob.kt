/*
 * Preloads the images of one cached thread's messages. A thread that is not cached or has no
 * messages skips the preload, and any Throwable the preload raises is swallowed.
 */
package app.session

import android.app.Application
import app.chat.ChatImagePreloader
import me.twin.app.AppViewModel

class DownloadThreadFilesJob(
    private val viewModel: AppViewModel,
    private val threadId: String,
) {
    suspend fun run() {
        val em = viewModel.threadCache[threadId]?.messages ?: emptyList()
        if (em.isNotEmpty()) {
            try {
                ChatImagePreloader.preloadUrls(viewModel.getApplication<Application>(), em)
            } catch (t: Throwable) {
                // preloading failures are ignored
            }
        }
    }
}
