package app.ui.chats;

import androidx.compose.ui.focus.FocusRequester;

public final class RequestFocusEffect extends I2.j
      implements P2.e_2 {
   public final FocusRequester requester;

   public RequestFocusEffect(FocusRequester requester, G2.d_2 continuation) {
      super(2, continuation);
      this.requester = requester;
   }

   @Override
   public final G2.d_2 create(Object scope, G2.d_2 continuation) {
      // No scope field is kept, so the scope argument is dropped.
      return new RequestFocusEffect(this.requester, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      RequestFocusEffect lambda = (RequestFocusEffect)this.create((a3.C_2) scope, (G2.d_2) continuation);
      C2.B_2 unit = C2.B_2.a;
      // The result of invokeSuspend is discarded, and callers always get the unit value back.
      lambda.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      H2.a_2 suspended = H2.a_2.COROUTINE_SUSPENDED;
      android.support.v4.media.session.b_2.E(result);
      // The focus request runs on every invocation, with no check of current focus.
      this.requester.requestFocus();
      return C2.B_2.a;
   }
}
