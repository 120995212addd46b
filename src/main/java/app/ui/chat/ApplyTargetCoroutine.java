package app.ui.chat;

import app.api.ApiClient;
import app.api.GifItem;

public final class ApplyTargetCoroutine extends I2.j implements P2.e_2 {
   public final ApiClient $repository;
   public final GifItem $target;

   public ApplyTargetCoroutine(ApiClient repository, GifItem target, G2.d_2 continuation) {
      super(2, continuation);
      this.$repository = repository;
      this.$target = target;
   }

   @Override
   public final Object invokeSuspend(Object result) {
       H2.a_2 suspended = H2.a_2.COROUTINE_SUSPENDED;
       android.support.v4.media.session.b_2.E(result);
       // Nothing is caught here, unlike the load and search coroutines, so a throw from
       // toggleFavoriteGif propagates. Its return value is passed straight back.
       return this.$repository.toggleFavoriteGif(this.$target);
   }

    @Override
    public final G2.d_2 create(Object p1, G2.d_2 continuation) {
        // The first argument is ignored, so nothing is stored for the body.
        return new ApplyTargetCoroutine($repository, $target, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ApplyTargetCoroutine) create((a3.C_2) p1, (G2.d_2) p2)).invokeSuspend(C2.B_2.a);
    }
}
