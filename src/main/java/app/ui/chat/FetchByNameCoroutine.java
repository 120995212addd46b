package app.ui.chat;

import app.api.ApiClient;

/**
 * Searches users by name through ApiClient.searchUsers and maps the hits with
 * MentionUiKt.searchHitCandidates.
 */
public final class FetchByNameCoroutine extends I2.j implements P2.e_2 {
   public Object L$0;
   public final ApiClient $repository;
   public final String $name;

   /**
    * The parameter order is continuation, then name, then repository, unlike LoadItemCoroutine.
    */
   public FetchByNameCoroutine(G2.d_2 continuation, String $name, ApiClient $repository) {
      super(2, continuation);
      this.$repository = $repository;
      this.$name = $name;
   }

   @Override
   public final Object invokeSuspend(Object result) {
       H2.a_2 suspended = H2.a_2.COROUTINE_SUSPENDED;
       android.support.v4.media.session.b_2.E(result);
       a3.C_2 $this$fetchByName = (a3.C_2) this.L$0;
       ApiClient repository = $repository;
       String name = $name;
       Object tmp = null;
       try {
           // Any throw from the search is caught, errors included. The name is passed unchanged,
           // empty or not.
           tmp = MentionUiKt.searchHitCandidates(repository.searchUsers(name));
       } catch (Throwable throwable) {
           tmp = android.support.v4.media.session.b_2.f(throwable);
       }
       // a failed search yields the empty list
       D2.D_2 empty = D2.D_2.x;
       return tmp instanceof C2.l_2 ? empty : tmp;
   }

    @Override
    public final G2.d_2 create(Object p1, G2.d_2 continuation) {
        FetchByNameCoroutine coroutine = new FetchByNameCoroutine(continuation, $name, $repository);
        coroutine.L$0 = p1;
        return coroutine;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((FetchByNameCoroutine) create((a3.C_2) p1, (G2.d_2) p2)).invokeSuspend(C2.B_2.a);
    }
}
