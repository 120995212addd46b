/*
 * Base for a single context element under the given key: fold applies the operation to this
 * element once. get, minusKey and plus are redeclared public but keep the default
 * CoroutineContext.Element behavior.
 */
package app.coroutine.context

import kotlin.coroutines.CoroutineContext

abstract class AbstractContextElement(override val key: CoroutineContext.Key<*>)
        : CoroutineContext.Element {
        override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
                operation(initial, this)

        public override operator fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? =
                super.get(key)

        override public fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext =
                super.minusKey(key)

        override public operator fun plus(context: CoroutineContext): CoroutineContext =
                super.plus(context)
}
