/*
 * Deletes messages for publicId through ApiClient.deleteMessages, as a one-shot coroutine over two
 * captured id lists. Each call is guarded by an isEmpty check, so two empty lists send nothing.
 * The calls run in order with no suspension and no catch, so if the first call in the everyone
 * branch throws, the second never runs.
 */
package app.ui.chat;

import app.api.ApiClient;
import java.util.ArrayList;

public final class SendMessagesEffect extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public final boolean $everyone;
   /**
    * Holds the list passed in, not a copy, so changes made to it before the coroutine runs are
    * seen when it runs.
    */
   public final ArrayList $allDeletableIds;
   public final ApiClient $repository;
   public final String $publicId;
   public final ArrayList $myCensoredIds;

   public SendMessagesEffect(boolean everyone, ArrayList $allDeletableIds, ApiClient $repository, String $publicId, ArrayList $myCensoredIds, kotlin.coroutines.Continuation continuation) {
      super(2, continuation);
      this.$everyone = everyone;
      this.$allDeletableIds = $allDeletableIds;
      this.$repository = $repository;
      this.$publicId = $publicId;
      this.$myCensoredIds = $myCensoredIds;
   }

   @Override
   public final Object invokeSuspend(Object result) {
       kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
       kotlin.ResultKt.throwOnFailure(result);
       // With everyone set, the two lists go out in separate calls: deletable ids with false, then
       // own censored ids with true. Otherwise both lists are passed to kotlin.collections.CollectionsKt.plus, and its result
       // is sent in one call with true.
       if (this.$everyone) {
           // For example, deletable [1, 2] with censored [] makes one call with false and none
           // with true.
           if (!this.$allDeletableIds.isEmpty()) {
               this.$repository.deleteMessages(this.$publicId, this.$allDeletableIds, false);
           }

           if (!this.$myCensoredIds.isEmpty()) {
               this.$repository.deleteMessages(this.$publicId, this.$myCensoredIds, true);
           }
       } else {
           // plus yields deletable ids first, then censored ids, and keeps duplicates. For
           // example, [1, 2] and [2, 3] send [1, 2, 2, 3].
           ArrayList ids = new ArrayList(kotlin.collections.CollectionsKt.plus(this.$allDeletableIds, this.$myCensoredIds));
           if (!ids.isEmpty()) {
               this.$repository.deleteMessages(this.$publicId, ids, true);
           }
       }

       return kotlin.Unit.INSTANCE;
   }

    @Override
    public final kotlin.coroutines.Continuation create(Object p1, kotlin.coroutines.Continuation continuation) {
        // Reuses the same list references in the new instance.
        return new SendMessagesEffect($everyone, $allDeletableIds, $repository, $publicId, $myCensoredIds, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((SendMessagesEffect) create((kotlinx.coroutines.CoroutineScope) p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }
}
