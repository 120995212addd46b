package app.session

import app.flow.FlowUtils
import me.twin.app.AppViewModel

internal class SessionObserver(private val viewModel: AppViewModel) {

    /**
     * Suspends while sessionFlow emits. Each value, null included, goes to applySession.
     */
    suspend fun observe() {
        val sessionFlow = viewModel.sessionRepository.sessionFlow
        FlowUtils.wrap(sessionFlow).collect(AppEventCollector(viewModel, 0))
    }
}
