// ContinuationImpl is internal to the standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package H2

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Runs the same two-step state machine as b_2, but on ContinuationImpl with an explicit coroutine
 * context, and the constructor takes block before receiver; the first resume starts the block and
 * the second returns its result.
 */
class c_2(
    completion: Continuation<Any?>,
    context: CoroutineContext,
    @JvmField val block: (Continuation<Any?>, Continuation<Any?>) -> Any?,
    @JvmField val receiver: Continuation<Any?>,
) : ContinuationImpl(completion, context) {
    @JvmField var label = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? =
        when (label) {
            0 -> {
                label = 1
                // A failure passed to the first resume is rethrown here, so the block never starts
                // on an exception.
                result.getOrThrow()
                block(receiver, this) // starts the block
            }
            1 -> {
                label = 2
                result.getOrThrow() // result of the block
            }
            else -> error("This coroutine had already completed")
        }
}
