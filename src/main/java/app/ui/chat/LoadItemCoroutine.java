package app.ui.chat;

import app.api.ApiClient;

/**
 * Loads one group's members through ApiClient.getGroupDetails and maps them with
 * MentionUiKt.memberCandidates. Each call of invoke builds a fresh instance.
 */
public final class LoadItemCoroutine extends I2.j implements P2.e_2 {
   public Object L$0;
   public final ApiClient $repository;
   public final int $itemCount;

   public LoadItemCoroutine(ApiClient repository, int itemCount, G2.d_2 continuation) {
      super(2, continuation);
      this.$repository = repository;
      this.$itemCount = itemCount;
   }

   @Override
   public final Object invokeSuspend(Object result) {
       H2.a_2 suspended = H2.a_2.COROUTINE_SUSPENDED;
       android.support.v4.media.session.b_2.E(result);
       a3.C_2 $this$loadItem = (a3.C_2) this.L$0;
       ApiClient repository = $repository;
       int position = $itemCount;
       Object tmp = null;
       try {
           // The constructor's itemCount goes to getGroupDetails unchanged. Anything thrown here
           // is caught, errors included.
           tmp = MentionUiKt.memberCandidates(repository.getGroupDetails(position).members);
       } catch (Throwable throwable) {
           tmp = android.support.v4.media.session.b_2.f(throwable);
       }
       // a failed load yields the empty list
       D2.D_2 empty = D2.D_2.x;
       // Only a C2.l_2 result is swapped out. Any other value is returned as is.
       return tmp instanceof C2.l_2 ? empty : tmp;
   }

    @Override
    public final G2.d_2 create(Object value, G2.d_2 continuation) {
        LoadItemCoroutine coroutine = new LoadItemCoroutine($repository, $itemCount, continuation);
        coroutine.L$0 = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((LoadItemCoroutine) create((a3.C_2) p1, (G2.d_2) p2)).invokeSuspend(C2.B_2.a);
    }
}
