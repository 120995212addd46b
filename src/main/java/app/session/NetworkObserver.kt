/*
 * Turns network monitor callbacks into a Boolean flow and feeds it to the collector's network
 * case.
 */
package app.session

import app.chat.NetworkCallbackCollector
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import me.twin.app.AppViewModel

internal class NetworkObserver(private val viewModel: AppViewModel) {

    suspend fun observe() {
        // distinctUntilChanged drops repeated values, so the outbox flush and refresh run once per
        // change to online, not on every callback.
        val networkFlow = callbackFlow<Boolean> { NetworkCallbackCollector(viewModel.networkMonitor)(this) }.distinctUntilChanged()
        networkFlow.collect(AppEventCollector(viewModel, 2))
    }
}
