package app.ui.chats;

import app.api.ApiClient;

public final class SuspendRunCatchingAlt extends kotlin.coroutines.jvm.internal.SuspendLambda
      implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public Object scope;
   public final ApiClient source;

   public SuspendRunCatchingAlt(ApiClient source, kotlin.coroutines.Continuation continuation) {
      super(2, continuation);
      this.source = source;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation continuation) {
      SuspendRunCatchingAlt lambda = new SuspendRunCatchingAlt(this.source, continuation);
      lambda.scope = scope;
      return lambda;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      // Each call builds a fresh instance through create, so the scope field belongs to that run
      // only. A scope that is not an kotlinx.coroutines.CoroutineScope fails here with ClassCastException.
      return ((SuspendRunCatchingAlt)this.create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      kotlin.ResultKt.throwOnFailure(result);
      kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope)this.scope;
      ApiClient client = this.source;
      Object value;
      // run catching: a failed call falls back to an empty list
      try {
         value = client.getBots();
      } catch (Throwable e) {
         value = kotlin.ResultKt.createFailure(e);
      }
      kotlin.collections.EmptyList emptyList = kotlin.collections.EmptyList.INSTANCE;
      return value instanceof kotlin.Result.Failure ? emptyList : value;
   }
}
