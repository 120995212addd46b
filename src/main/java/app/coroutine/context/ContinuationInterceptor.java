/*
 * Declares a context element that wraps continuations and later releases the wrapped ones.
 */
package app.coroutine.context;

import kotlin.coroutines.Continuation;

public interface ContinuationInterceptor extends kotlin.coroutines.CoroutineContext.Element {
   void releaseInterceptedContinuation(Continuation continuation);

   Continuation interceptContinuation(Continuation continuation);
}
