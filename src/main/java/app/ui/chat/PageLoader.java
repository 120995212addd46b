/*
 * Coroutine body that loads one page of a thread for a normalized username, starting at cursor,
 * through the static ApiClient.loadThread. create copies the repository, username and cursor into
 * a fresh instance per run. invokeSuspend makes the call in one step and returns its result
 * unchanged.
 */
package app.ui.chat;

import app.api.ApiClient;

public final class PageLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ApiClient $repository;
    public final String $normalizedUsername;
    public final int $cursor;

    public PageLoader(int cursor, kotlin.coroutines.Continuation continuation, String normalizedUsername, ApiClient repository) {
        super(2, continuation);
        this.$repository = repository;
        this.$normalizedUsername = normalizedUsername;
        this.$cursor = cursor;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object object, kotlin.coroutines.Continuation continuation) {
        return new PageLoader(this.$cursor, continuation, this.$normalizedUsername, this.$repository);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((PageLoader) create((kotlinx.coroutines.CoroutineScope) object, (kotlin.coroutines.Continuation) object2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(object);
        // The cursor is boxed because loadThread takes an Integer here. The values 50 and 8 are
        // fixed at this call, and the remaining argument is passed as null.
        Integer cursor = new Integer(this.$cursor);
        return ApiClient.loadThread(this.$repository, this.$normalizedUsername, 50, cursor, null, 8);
    }
}
