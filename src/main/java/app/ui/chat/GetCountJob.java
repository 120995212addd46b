/*
 * Coroutine body that asks the given ApiClient for its user id and completes with that value boxed
 * as an Integer. It does no other work and returns without suspending.
 */
package app.ui.chat;

import app.api.ApiClient;

public final class GetCountJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object>
{
    public final ApiClient repository;

    public GetCountJob(ApiClient repository, kotlin.coroutines.Continuation continuation)
    {
        super(2, continuation);
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object scope, Object completion)
    {
        return ((GetCountJob)create((kotlinx.coroutines.CoroutineScope)scope, (kotlin.coroutines.Continuation)completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    /**
     * Only the repository is copied into the new job and the value argument is ignored, so every
     * run queries the same client.
     */
    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation)
    {
        return new GetCountJob(repository, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        int userId;
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A Result.Failure passed in is rethrown here, before the client is called.
        kotlin.ResultKt.throwOnFailure(result);
        userId = repository.getUserId();
        return Integer.valueOf(userId);
    }
}
