/*
 * Toggles the favorite state of one captured GIF through the repository, as a coroutine body. The
 * coroutine's result is whatever toggleFavoriteGif returns.
 */
package app.ui.chat;

import app.api.ApiClient;
import app.api.TwintyGifItem;

public final class ApplyTargetCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public final ApiClient $repository;
   public final TwintyGifItem $target;

   public ApplyTargetCoroutine(ApiClient repository, TwintyGifItem target, kotlin.coroutines.Continuation continuation) {
      super(2, continuation);
      this.$repository = repository;
      this.$target = target;
   }

   @Override
   public final Object invokeSuspend(Object result) {
       kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
       // If the coroutine was resumed with a failed result, throwOnFailure rethrows it before the
       // repository is touched.
       kotlin.ResultKt.throwOnFailure(result);
       // No suspension point comes first, so the body runs straight through. A throw from
       // toggleFavoriteGif is not caught here and reaches the caller.
       return this.$repository.toggleFavoriteGif(this.$target);
   }

    @Override
    public final kotlin.coroutines.Continuation create(Object p1, kotlin.coroutines.Continuation continuation) {
        // Copies both captured fields into a fresh instance. The scope argument is ignored.
        return new ApplyTargetCoroutine($repository, $target, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ApplyTargetCoroutine) create((kotlinx.coroutines.CoroutineScope) p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }
}
