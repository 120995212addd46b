/*
 * The empty coroutine context: get finds nothing, fold returns the initial value untouched, plus
 * returns the other context and minusKey returns itself. CombinedContext and ContextFold compare
 * against it by identity.
 */
package app.coroutine.context

import java.io.Serializable
import kotlin.coroutines.CoroutineContext

object EmptyContext : CoroutineContext, Serializable {
        override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? = null

        override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R = initial

        override fun plus(context: CoroutineContext): CoroutineContext = context

        override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext = this

        public override fun hashCode(): Int = 0

        override fun toString(): String = "EmptyCoroutineContext"
}
