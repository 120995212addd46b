/*
 * Collects the stored session, skipping repeats, and applies each change through the collector's
 * session case.
 */
package app.session

import kotlinx.coroutines.flow.distinctUntilChanged
import me.twin.app.AppViewModel

internal class SessionObserver(private val viewModel: AppViewModel) {

    suspend fun observe() {
        val sessionFlow = viewModel.sessionRepository.sessionFlow
        // Without distinctUntilChanged, an identical session would reload conversations and
        // reconnect again.
        sessionFlow.distinctUntilChanged().collect(AppEventCollector(viewModel, 0))
    }
}
