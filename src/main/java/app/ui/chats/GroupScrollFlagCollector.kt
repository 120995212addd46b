/*
 * A single FlowCollector whose behaviour is chosen by the kind number given at construction, with
 * source and target cast to whatever that kind expects. Kind 0 maps a page index onto a filter
 * state and kind 1 drops the first value. Kinds 2 and 3 give take-while and first-match by
 * throwing AbortFlowException. Any other kind sets a Boolean state from a grid's scrolling state.
 */
package app.ui.chats

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import app.chat.ChatFilter
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * Only the primary constructor reaches kinds 0, 1 and the default branch. The caller must pass
 * source and target of the matching types, or the casts in emit throw ClassCastException.
 */
class GroupScrollFlagCollector(
    private val kind: Int,
    private val source: Any,
    private val target: Any
) : FlowCollector<Any?> {
    // Forwards values while the predicate holds, otherwise aborts the flow.
    constructor(source: suspend (Any?) -> Boolean, target: FlowCollector<Any?>) : this(
        kind = 2,
        source = source,
        target = target
    )

    // Stores the first value matching the predicate and aborts the flow.
    constructor(target: Ref.ObjectRef<Any?>, source: suspend (Any?) -> Boolean) : this(
        kind = 3,
        source = source,
        target = target
    )

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // Page index to filter; indices out of range fall back to All.
                val index = (value as Number).toInt()
                val list = source as List<ChatFilter>
                // With three filters, index 2 picks list[2], while 3 or -1 picks ChatFilter.All.
                // For an empty list the range 0..-1 is empty, so every index falls back to All.
                val filter = if (index in 0..list.size - 1) list[index] else ChatFilter.All
                (target as MutableState<ChatFilter>).value = filter
            }
            1 -> {
                // Skips the first value and forwards the rest.
                val intRef = source as Ref.IntRef
                // The counter lives in the shared Ref, so it survives across emits. Once the first
                // value raises it to 1, every later value passes.
                if (intRef.element >= 1) {
                    (target as FlowCollector<Any?>).emit(value)
                } else {
                    intRef.element++
                }
            }
            2 -> {
                if ((source as suspend (Any?) -> Boolean)(value)) {
                    (target as FlowCollector<Any?>).emit(value)
                } else {
                    // The exception carries this collector as its owner, so the enclosing operator
                    // can recognise its own abort and end collection normally.
                    throw AbortFlowException(this)
                }
            }
            3 -> {
                // Values that don't match are dropped and collection continues.
                if ((source as suspend (Any?) -> Boolean)(value)) {
                    (target as Ref.ObjectRef<Any?>).element = value
                    throw AbortFlowException(this)
                }
            }
            else -> updateScrollingFlag(value as Boolean)
        }
    }

    /**
     * The flag clears at once when scrolling starts. When scrolling stops, the 90 ms delay and the
     * recheck keep the flag false if scrolling resumed within that window.
     */
    suspend fun updateScrollingFlag(it: Boolean) {
        val mutableState: MutableState<Boolean> = target as MutableState<Boolean>
        if (it) {
            mutableState.value = false
        } else {
            delay(90)
            if (!(source as LazyGridState).isScrollInProgress) {
                mutableState.value = true
            }
        }
    }
}
