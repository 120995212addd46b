package app.ui.chats;

import app.api.ApiClient;

import java.util.Collection;
import java.util.List;

public final class LoadValuesSuspend extends I2.j
      implements P2.e_2 {
   public final ApiClient source;
   public final String keyword;

   /**
    * The parameter order is continuation, keyword, source, which differs from the field order.
    * Create passes the arguments in this order.
    */
   public LoadValuesSuspend(G2.d_2 continuation, String keyword, ApiClient source) {
      super(2, continuation);
      this.source = source;
      this.keyword = keyword;
   }

   @Override
   public final G2.d_2 create(Object scope, G2.d_2 continuation) {
      ApiClient source = this.source;
      return new LoadValuesSuspend(continuation, this.keyword, source);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((LoadValuesSuspend)this.create((a3.C_2) scope, (G2.d_2) continuation)).invokeSuspend(C2.B_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      H2.a_2 suspended = H2.a_2.COROUTINE_SUSPENDED;
      android.support.v4.media.session.b_2.E(result);
      List tokens = android.support.v4.media.session.b_2.t(this.keyword);
      // Only the values of the returned map are used, and their order follows that map's iteration
      // order.
      Collection values = this.source.matchContacts(tokens).values();
      return D2.v_2.P0((Iterable) values);
   }
}
