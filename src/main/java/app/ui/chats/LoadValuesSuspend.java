/*
 * A suspend lambda that looks up contacts for a single keyword and returns the matches as a list.
 * create copies the keyword and client into a fresh instance for each run. invoke chains create
 * with invokeSuspend, so the body runs straight through with no suspension point. The result is
 * the values collection of whatever matchContacts returns, copied into a new list.
 */
package app.ui.chats;

import app.api.ApiClient;

import java.util.Collection;
import java.util.List;

public final class LoadValuesSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda
      implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public final ApiClient source;
   public final String keyword;

   public LoadValuesSuspend(kotlin.coroutines.Continuation continuation, String keyword, ApiClient source) {
      super(2, continuation);
      this.source = source;
      this.keyword = keyword;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation continuation) {
      ApiClient source = this.source;
      return new LoadValuesSuspend(continuation, this.keyword, source);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((LoadValuesSuspend)this.create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      kotlin.ResultKt.throwOnFailure(result);
      // matchContacts takes a list of tokens, and only the one keyword is sent, so a keyword such
      // as "ann" goes out as ["ann"].
      List tokens = kotlin.collections.CollectionsKt.listOf(this.keyword);
      Collection values = this.source.matchContacts(tokens).values();
      return kotlin.collections.CollectionsKt.toList((Iterable) values);
   }
}
