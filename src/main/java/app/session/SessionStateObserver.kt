/*
 * Forwards every value of the repository's state flow to the appearance case, which casts it to
 * AppearancePrefs.
 */
package app.session

import me.twin.app.AppViewModel

internal class SessionStateObserver(private val viewModel: AppViewModel) {

    suspend fun observe() {
        viewModel.sessionRepository.stateFlow.collect(AppEventCollector(viewModel, 1))
    }
}
