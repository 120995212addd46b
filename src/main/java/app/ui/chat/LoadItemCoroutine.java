package app.ui.chat;

import app.api.ApiClient;

/**
 * Loads one group's members through ApiClient.getGroupDetails and maps them with
 * MentionUiKt.mentionCandidatesFromMembers. Each call of invoke builds a fresh instance.
 */
public final class LoadItemCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public Object L$0;
   public final ApiClient $repository;
   public final int $itemCount;

   public LoadItemCoroutine(ApiClient repository, int itemCount, kotlin.coroutines.Continuation continuation) {
      super(2, continuation);
      this.$repository = repository;
      this.$itemCount = itemCount;
   }

   @Override
   public final Object invokeSuspend(Object result) {
       kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
       kotlin.ResultKt.throwOnFailure(result);
       kotlinx.coroutines.CoroutineScope $this$loadItem = (kotlinx.coroutines.CoroutineScope) this.L$0;
       ApiClient repository = $repository;
       int position = $itemCount;
       Object tmp = null;
       try {
           // The constructor's itemCount goes to getGroupDetails unchanged. Anything thrown here
           // is caught, errors included.
           tmp = MentionUiKt.mentionCandidatesFromMembers(repository.getGroupDetails(position).getMembers());
       } catch (Throwable throwable) {
           tmp = kotlin.ResultKt.createFailure(throwable);
       }
       // a failed load yields the empty list
       kotlin.collections.EmptyList empty = kotlin.collections.EmptyList.INSTANCE;
       // Only a kotlin.Result.Failure result is swapped out. Any other value is returned as is.
       return tmp instanceof kotlin.Result.Failure ? empty : tmp;
   }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        LoadItemCoroutine coroutine = new LoadItemCoroutine($repository, $itemCount, continuation);
        coroutine.L$0 = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((LoadItemCoroutine) create((kotlinx.coroutines.CoroutineScope) p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }
}
