/*
 * A suspend lambda that asks a Compose FocusRequester for focus once per run. create builds a
 * fresh instance around the same requester. invoke runs that instance at once through
 * invokeSuspend, discards the body's result and returns Unit. The body has no suspension point.
 */
package app.ui.chats;

import androidx.compose.ui.focus.FocusRequester;

public final class RequestFocusEffect extends kotlin.coroutines.jvm.internal.SuspendLambda
      implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public final FocusRequester requester;

   public RequestFocusEffect(FocusRequester requester, kotlin.coroutines.Continuation continuation) {
      super(2, continuation);
      this.requester = requester;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation continuation) {
      return new RequestFocusEffect(this.requester, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      RequestFocusEffect lambda = (RequestFocusEffect)this.create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      lambda.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      kotlin.ResultKt.throwOnFailure(result);
      // throwOnFailure above makes a failed resume result throw before focus is requested, so
      // focus is only requested on a successful resume.
      this.requester.requestFocus();
      return kotlin.Unit.INSTANCE;
   }
}
