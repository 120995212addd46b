package app.ui.chats;

import app.api.ApiClient;

public final class SuspendRunCatching extends I2.j
      implements P2.e_2 {
   public Object scope;
   public final ApiClient source;

   public SuspendRunCatching(ApiClient source, G2.d_2 continuation) {
      super(2, continuation);
      this.source = source;
   }

   @Override
   public final G2.d_2 create(Object scope, G2.d_2 continuation) {
      SuspendRunCatching lambda = new SuspendRunCatching(this.source, continuation);
      lambda.scope = scope;
      return lambda;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      // Each call builds a fresh instance through create, so the scope field belongs to that run
      // only. A scope that is not an a3.C_2 fails here with ClassCastException.
      return ((SuspendRunCatching)this.create((a3.C_2) scope, (G2.d_2) continuation)).invokeSuspend(C2.B_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      H2.a_2 suspended = H2.a_2.COROUTINE_SUSPENDED;
      android.support.v4.media.session.b_2.E(result);
      a3.C_2 coroutineScope = (a3.C_2)this.scope;
      ApiClient client = this.source;
      Object value;
      // run catching: a failed call falls back to an empty list
      try {
         value = client.getBots();
      } catch (Throwable e) {
         value = android.support.v4.media.session.b_2.f(e);
      }
      D2.D_2 emptyList = D2.D_2.x;
      return value instanceof C2.l_2 ? emptyList : value;
   }
}
