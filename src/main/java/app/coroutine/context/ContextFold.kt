/*
 * Implements the two folding steps that CombinedContext passes to fold, as shared instances in the
 * companion object: stringFolder for toString and plusFolder for plus. invoke takes untyped
 * arguments and casts them to the types of the chosen case. It returns the new accumulator, which
 * is a String or a CoroutineContext.
 */
package app.coroutine.context

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

/**
 * Fold operations for [CombinedContext]: case 0 joins the elements into a
 * string, case 1 adds an element to a context and keeps the continuation
 * interceptor last.
 */
class ContextFold(
        arity: Int,
        private val foldCase: Int
) : Function2<Any?, Any?, Any?>,
        Lambda<Any?>(arity) {
        override fun invoke(p1: Any?, p2: Any?): Any? = when (foldCase) {
                0 -> {
                        p1 as String
                        val element = p2 as CoroutineContext.Element
                        // An empty accumulator marks the first element, so "" then a gives "a",
                        // and adding b then gives "a, b".
                        if (p1.isEmpty()) element.toString() else "$p1, $element"
                }
                else -> {
                        p1 as CoroutineContext
                        p2 as CoroutineContext.Element
                        val result: CoroutineContext
                        // Removing p2's key first makes the new element replace any old one with
                        // the same key.
                        val removed = p1.minusKey(p2.key)
                        if (removed !== EmptyContext) {
                                val interceptor = removed.get(ContinuationInterceptor)
                                result = if (interceptor == null) {
                                        CombinedContext(p2, removed)
                                } else {
                                        // The interceptor is taken out and put back as the
                                        // outermost node, so it stays last in fold order and is
                                        // found first by get. Example: removed C(I, x) with p2 y
                                        // gives C(I, C(y, x)).
                                        val left = removed.minusKey(ContinuationInterceptor)
                                        if (left === EmptyContext) {
                                                CombinedContext(interceptor, p2)
                                        } else {
                                                CombinedContext(interceptor, CombinedContext(p2, left))
                                        }
                                }
                        } else {
                                // When the accumulator held nothing but p2's key, p2 alone is the
                                // result, with no node.
                                result = p2
                        }
                        result
                }
        }

        companion object {
                val stringFolder: ContextFold =
                        ContextFold(
                                2,
                                0,
                        )

                val plusFolder: ContextFold =
                        ContextFold(
                                2,
                                1,
                        )
        }
}
