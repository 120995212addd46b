/*
 * Base for continuations that must run with no coroutine context: getContext always reports the
 * empty context, and the constructor rejects any non-null completion whose context differs, so a
 * chain of these never carries context elements.
 */
package app.coroutines;

import kotlin.coroutines.jvm.internal.BaseContinuationImpl;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public abstract class RestrictedSuspensionCoroutine extends BaseContinuationImpl {
   @Override
   public CoroutineContext getContext() {
      return EmptyCoroutineContext.INSTANCE;
   }

   public RestrictedSuspensionCoroutine(Continuation completion) {
      super(completion);
      if (completion != null && completion.getContext() != EmptyCoroutineContext.INSTANCE) {
         throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
      }
   }
}
