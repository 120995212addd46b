/*
 * Carries out one collect mode for the proxy: Active copies source into it, Paused does nothing,
 * Disabled resets it or emits the marker.
 */
package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

suspend fun collectState(
    mode: CollectMode,
    source: Flow<Any?>,
    proxy: MutableSharedFlow<Any?>,
    marker: Any?,
) {
    when (mode) {
        CollectMode.Active -> {
            source.collect(proxy)
        }

        CollectMode.Paused -> {
            // Don't collect any states
        }

        CollectMode.Disabled -> {
            when {
                // Any marker other than the sentinel, null included, is emitted.
                marker === FlowUtils.sentinel -> proxy.reset()
                else -> proxy.emitValue(marker)
            }
        }
    }
}
