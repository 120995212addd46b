/*
 * A Flow whose kind picks how collect works: kind 0 or 1 forwards the upstream flow through a
 * PreferenceFlowMapper tagged 1 or 2, and the block constructor fixes kind 2. The suppression here
 * gives access to the coroutines library's internal SafeCollector.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat

import app.flow.PreferenceFlowMapper
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector

class ExceptionTransparentFlow<T> private constructor(
    private val kind: Int,
    private val delegate: Any
) : Flow<T> {

    constructor(upstream: Flow<T>, kind: Int) : this(kind, upstream)

    constructor(block: suspend FlowCollector<T>.() -> Unit) : this(2, block)

    // Kinds 0 and 1 wrap the downstream collector around the upstream flow;
    // any other kind runs the builder block inside a SafeCollector.
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<T>) {
        when (kind) {
            0 -> (delegate as Flow<T>).collect(PreferenceFlowMapper(collector as FlowCollector<Any?>, 1))

            1 -> (delegate as Flow<T>).collect(PreferenceFlowMapper(collector as FlowCollector<Any?>, 2))

            else -> {
                // The collector is tied to the caller's current coroutine context.
                val safeCollector = SafeCollector(collector, coroutineContext)
                try {
                    (delegate as suspend FlowCollector<T>.() -> Unit).invoke(safeCollector)
                } finally {
                    // This runs in finally, so the collector is released even when the block
                    // throws.
                    safeCollector.releaseIntercepted()
                }
            }
        }
    }
}
