/*
 * Writes a captured boolean into a Compose mutable state as a one-shot coroutine body. It never
 * suspends, so the state is set once per launch, during the call itself.
 */
package app.ui.chat;

import androidx.compose.runtime.MutableState;

public final class StateSetterEffect extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public final boolean enabled;
   public final MutableState state;

   public StateSetterEffect(boolean enabled, MutableState state, kotlin.coroutines.Continuation completion) {
      super(2, completion);
      this.enabled = enabled;
      this.state = state;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
      // Each launch gets its own copy that carries the same flag and state.
      return new StateSetterEffect(this.enabled, this.state, completion);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      // Builds the copy and runs its body right away, then returns Unit whatever the body gives
      // back.
      StateSetterEffect effect = (StateSetterEffect) this.create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      effect.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      // A failed resumption is rethrown here, before the state is touched.
      kotlin.ResultKt.throwOnFailure(result);
      this.state.setValue(this.enabled);
      return kotlin.Unit.INSTANCE;
   }
}
