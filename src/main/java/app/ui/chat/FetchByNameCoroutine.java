/*
 * Each invoke builds a fresh instance through create, which stores the scope in L$0, and then runs
 * the body right away. The body has no suspension point, so the request and the mapping finish
 * within that one call, and the mapped list is returned directly.
 */
package app.ui.chat;

import app.api.ApiClient;

/**
 * Searches users by name through ApiClient.searchUsers and maps the hits with
 * MentionUiKt.mentionCandidatesFromHits.
 */
public final class FetchByNameCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   /**
    * Set by create from its first argument, never by the constructor.
    */
   public Object L$0;
   public final ApiClient $repository;
   public final String $name;

   /**
    * Parameters come in the order continuation, name, repository, unlike the field order. create
    * passes them in this same order.
    */
   public FetchByNameCoroutine(kotlin.coroutines.Continuation continuation, String $name, ApiClient $repository) {
      super(2, continuation);
      this.$repository = $repository;
      this.$name = $name;
   }

   @Override
   public final Object invokeSuspend(Object result) {
       kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
       // Sits outside the try, so a failed resume result still throws instead of turning into an
       // empty list.
       kotlin.ResultKt.throwOnFailure(result);
       kotlinx.coroutines.CoroutineScope $this$fetchByName = (kotlinx.coroutines.CoroutineScope) this.L$0;
       ApiClient repository = $repository;
       String name = $name;
       Object tmp = null;
       try {
           // The try covers searchUsers and mentionCandidatesFromHits alike. A Throwable from
           // either one is wrapped by createFailure.
           tmp = MentionUiKt.mentionCandidatesFromHits(repository.searchUsers(name));
       } catch (Throwable throwable) {
           tmp = kotlin.ResultKt.createFailure(throwable);
       }
       // a failed search yields the empty list
       kotlin.collections.EmptyList empty = kotlin.collections.EmptyList.INSTANCE;
       // Only a Failure wrapper is swapped. A list, or a null, returned by the mapper passes
       // through unchanged.
       return tmp instanceof kotlin.Result.Failure ? empty : tmp;
   }

    @Override
    public final kotlin.coroutines.Continuation create(Object p1, kotlin.coroutines.Continuation continuation) {
        FetchByNameCoroutine coroutine = new FetchByNameCoroutine(continuation, $name, $repository);
        coroutine.L$0 = p1;
        return coroutine;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((FetchByNameCoroutine) create((kotlinx.coroutines.CoroutineScope) p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }
}
