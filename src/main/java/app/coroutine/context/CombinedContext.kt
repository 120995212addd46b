/*
 * Stores a coroutine context as a chain of nodes, each pairing one element with the context to its
 * left. The chain ends in a context that is not a CombinedContext, which containsAll treats as a
 * single element. get scans from the newest node leftward, while fold runs from the leftmost
 * element to the newest. plus folds the added context into this one through
 * ContextFold.plusFolder. minusKey and ContextFold build new nodes instead of changing existing
 * ones, and equality ignores element order.
 */
package app.coroutine.context

import java.io.Serializable
import kotlin.coroutines.CoroutineContext

class CombinedContext(
        val element: CoroutineContext.Element,
        val left: CoroutineContext
) : CoroutineContext, Serializable {
        /**
         * Counts elements: 2 for this node and the end of its chain, plus one for each further
         * node on the left. Example: C(a, C(b, c)) gives 3.
         */
        private val size: Int
                get() {
                        var size = 2
                        var cur = this
                        while (true) {
                                cur = cur.left as? CombinedContext ?: return size
                                size++
                        }
                }

        override fun equals(other: Any?): Boolean {
                if (this === other)
                        return true
                if (other !is CombinedContext)
                        return false
                // Equal sizes, plus every element of this being found in other, mean both hold the
                // same elements, provided each key appears only once in a chain.
                return (other.size == size && other.containsAll(this))
        }

        private fun containsAll(context: CombinedContext): Boolean {
                var cur = context
                while (true) {
                        if (!contains(cur.element))
                                return false
                        val next = cur.left
                        if (next is CombinedContext) {
                                cur = next
                        } else {
                                return contains(next as CoroutineContext.Element)
                        }
                }
        }

        /**
         * An element counts only if the one stored under its key is equal to it, not merely under
         * the same key.
         */
        private fun contains(element: CoroutineContext.Element): Boolean = get(element.key) == element

        override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
                var cur = this

                while (true) {
                        // Element.get returns the element itself when its key matches, so the
                        // newest element with that key wins.
                        val context = cur.element.get(key)

                        if (context != null) {
                                return context
                        }

                        val other = cur.left

                        if (other is CombinedContext) {
                                cur = other
                        } else {
                                return other.get(key)
                        }
                }
        }

        /**
         * The left side folds first, so operation sees the elements from oldest to newest.
         */
        override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
                operation(left.fold(initial, operation), element)

        /**
         * A sum, so the hash does not depend on element order, which matches equals.
         */
        override fun hashCode(): Int = left.hashCode() + element.hashCode()

        override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
                val contextElement = element.get(key)
                // The matching element is dropped by returning left unchanged, relying on the key
                // not appearing again further left.
                return if (contextElement != null) {
                        left
                } else {
                        val context1 = left.minusKey(key)
                        // Returning this when nothing was removed keeps the same instance, and a
                        // left that becomes empty collapses to the bare element.
                        if (context1 === left)
                                this
                        else if (context1 === EmptyContext)
                                element
                        else
                                CombinedContext(element, context1)
                }
        }

        public override operator fun plus(context: CoroutineContext): CoroutineContext =
                if (context === EmptyContext)
                        this
                else
                        context.fold(this, ContextFold.plusFolder) as CoroutineContext

        override fun toString(): String =
                "[" + fold("", ContextFold.stringFolder) + "]"

}
