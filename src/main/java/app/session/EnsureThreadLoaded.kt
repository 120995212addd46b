/*
 * Makes sure the thread is in memory, then preloads images for its cached messages for at most 400
 * ms.
 */
package app.session

import kotlinx.coroutines.withTimeoutOrNull
import me.twin.app.AppViewModel

class EnsureThreadLoaded(
    private val viewModel: AppViewModel,
    private val threadId: String,
) {
    suspend fun run() {
        viewModel.ensureThreadInMemory(threadId)
        val msgs = viewModel.threadCache[threadId]?.messages ?: emptyList()
        if (msgs.isEmpty()) return

        // On timeout the preload is cancelled and run returns normally.
        withTimeoutOrNull(400) {
            PrefetchBatchJob(viewModel, msgs)()
        }
    }
}
