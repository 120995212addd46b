// RestrictedContinuationImpl is internal to the standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package H2

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

/**
 * Runs a block, handing it the receiver and this continuation, as a two-step state machine: the
 * first resume rethrows any incoming failure and then starts the block, the second resume returns
 * the block's result, and any later resume throws.
 */
class b_2(
    completion: Continuation<Any?>,
    @JvmField val receiver: Continuation<Any?>,
    @JvmField val block: (Continuation<Any?>, Continuation<Any?>) -> Any?,
) : RestrictedContinuationImpl(completion) {
    /**
     * 0 before the block starts, 1 while it runs, 2 once its result has been returned.
     */
    @JvmField var label = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? =
        when (label) {
            0 -> {
                label = 1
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
