package app.session

import app.coroutine.context.EmptyContext
import app.flow.FlowUtils
import app.chat.NetworkCallbackCollector
import kotlinx.coroutines.channels.BufferOverflow
import me.twin.app.AppViewModel

internal class NetworkObserver(private val viewModel: AppViewModel) {

    suspend fun observe() {
        // Network callbacks are turned into a flow. Each online or offline value goes to collector
        // case 2.
        val networkFlow = FlowUtils.wrap(
            kotlinx.coroutines.flow.CallbackFlowBuilder(
                NetworkCallbackCollector(viewModel.networkMonitor),
                EmptyContext.EMPTY,
                -2,
                BufferOverflow.SUSPEND,
            ),
        )
        networkFlow.collect(AppEventCollector(viewModel, 2))
    }
}
