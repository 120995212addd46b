/*
 * Base continuation that wraps itself through the context's interceptor once, caches that wrapper
 * and hands it back on release. The context comes from the explicit argument or, in the
 * one-argument constructor, from the completion's context. Reading context throws if neither
 * supplied one.
 */
package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.CompletedContinuation

internal abstract class InterceptedContinuation : BaseContinuationImpl {
    @Transient
    private var intercepted: Continuation<Any?>? = null

    private val _context: CoroutineContext?

    constructor(_context: CoroutineContext?, completion: Continuation<Any?>?) : super(completion) {
        this._context = _context
    }

    constructor(completion: Continuation<Any?>?) : this(completion?.context, completion)

    override val context: CoroutineContext
        get() = _context!!

    /**
     * The first call asks the ContinuationInterceptor to wrap this, or uses this when none is
     * present. Later calls reuse the cached value.
     */
    fun intercepted(): Continuation<Any?> =
        intercepted
            ?: (context[ContinuationInterceptor]?.interceptContinuation(this)
                ?: this)
                .also { intercepted = it }

    /**
     * Only a wrapper distinct from this goes back to the interceptor. The CompletedContinuation
     * marker then fills the slot, so later intercepted() calls return the marker.
     */
    override fun releaseIntercepted() {
        val i = intercepted
        if (i != null && i !== this) {
            context.get(ContinuationInterceptor)!!.releaseInterceptedContinuation(i)
        }
        intercepted = CompletedContinuation
    }
}
