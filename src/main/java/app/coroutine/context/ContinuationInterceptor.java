package app.coroutine.context;

/**
 * Context element that can wrap a continuation and later release the wrapped one.
 */
public interface ContinuationInterceptor extends ContextElement {
   void releaseInterceptedContinuation(Continuation continuation);

   Continuation interceptContinuation(Continuation continuation);
}
