/*
 * Runs ChatImagePreloader.preloadRecent on the given messages with the application context when
 * invoked.
 */
package app.session

import app.chat.ChatImagePreloader
import app.api.TwintyMessage
import me.twin.app.AppViewModel

class PrefetchBatchJob(
    private val viewModel: AppViewModel,
    private val threads: List<TwintyMessage>,
) {
    suspend operator fun invoke() {
        ChatImagePreloader.preloadRecent(viewModel.getApplication(), threads)
    }
}
