/*
 * Copies a source flow into a shared proxy flow according to a sharing policy. The two known
 * policy instances start collection directly. Any other policy turns the proxy's subscriber count
 * into collect modes, and collectState handles each mode.
 */
package app.flow

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.internal.ChannelFlowTransformLatest

suspend fun collectCombined(heroItems: SharingStarted, source: Flow<Any?>, proxy: MutableSharedFlow<Any?>, marker: Any?) {
    // Policies are matched by identity, so an equal but distinct instance falls through to the
    // last branch.
    if (heroItems === FolderClickHandler.eager) {
        source.collect(proxy)
    } else if (heroItems === FolderClickHandler.lazy) {
        val outboxDeliveredFlow = proxy.subscriptionCount()
        // Collection of source starts only after this call returns.
        FlowUtils.emitFirst(outboxDeliveredFlow, PayStepUpdateLambda(2, null))
        source.collect(proxy);
    } else {
        // Turn the subscriber count into collect modes and follow the latest one
        val subscriptionCount = proxy.subscriptionCount()
        val commandTransform = CacheState(heroItems, null)
        // The policy, wrapped in CacheState, turns each subscriber count into a mode, and the
        // buffered result is collected into collectState.
        val commands = ChannelFlowTransformLatest(
            commandTransform,
            subscriptionCount,
            EmptyContext.EMPTY,
            -2,
            BufferOverflow.SUSPEND
        )
        FlowUtils.collectWith(
            FlowUtils.buffered(
                FlowUtils.buffered(
                    FrameCallbackHandler(
                        commands,
                        FolderAction2(2, null),
                        0
                    )
                )
            )
        ) { mode -> collectState(mode, source, proxy, marker) }
    }
}
