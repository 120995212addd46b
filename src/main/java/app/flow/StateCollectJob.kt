package app.flow

suspend fun collectState(
    mode: CollectMode,
    source: FlowCollectorWrapper,
    proxy: OutboxDeliveredFlow,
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
                // The sentinel marks "no value", so the proxy is reset instead of emitting it.
                marker === FlowUtils.sentinel -> proxy.reset()
                else -> proxy.emitValue(marker)
            }
        }
    }
}
