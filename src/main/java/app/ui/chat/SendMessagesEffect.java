package app.ui.chat;

import app.api.ApiClient;
import java.util.ArrayList;

public final class SendMessagesEffect extends I2.j implements P2.e_2 {
   public final boolean $everyone;
   public final ArrayList $allDeletableIds;
   public final ApiClient $repository;
   public final String $publicId;
   public final ArrayList $myCensoredIds;

   public SendMessagesEffect(boolean everyone, ArrayList $allDeletableIds, ApiClient $repository, String $publicId, ArrayList $myCensoredIds, G2.d_2 continuation) {
      super(2, continuation);
      this.$everyone = everyone;
      this.$allDeletableIds = $allDeletableIds;
      this.$repository = $repository;
      this.$publicId = $publicId;
      this.$myCensoredIds = $myCensoredIds;
   }

   @Override
   public final Object invokeSuspend(Object result) {
       H2.a_2 suspended = H2.a_2.COROUTINE_SUSPENDED;
       android.support.v4.media.session.b_2.E(result);
       // With everyone set, the two lists go out in separate calls: deletable ids with false, then
       // own censored ids with true. Otherwise both lists are passed to D2.v_2.B0, and its result
       // is sent in one call with true.
       if (this.$everyone) {
           // An empty list sends no call. For example, everyone with ids [1, 2] and no censored
           // ids makes one call.
           if (!this.$allDeletableIds.isEmpty()) {
               this.$repository.deleteMessages(this.$publicId, this.$allDeletableIds, false);
           }

           if (!this.$myCensoredIds.isEmpty()) {
               this.$repository.deleteMessages(this.$publicId, this.$myCensoredIds, true);
           }
       } else {
           ArrayList ids = D2.v_2.B0(this.$allDeletableIds, this.$myCensoredIds);
           if (!ids.isEmpty()) {
               this.$repository.deleteMessages(this.$publicId, ids, true);
           }
       }

       return C2.B_2.a;
   }

    @Override
    public final G2.d_2 create(Object p1, G2.d_2 continuation) {
        return new SendMessagesEffect($everyone, $allDeletableIds, $repository, $publicId, $myCensoredIds, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((SendMessagesEffect) create((a3.C_2) p1, (G2.d_2) p2)).invokeSuspend(C2.B_2.a);
    }
}
