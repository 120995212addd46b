/*
 * Fetches a user's stories as a coroutine body, turning any thrown error into an empty list so
 * callers get a list either way. create builds a fresh job for the same API client and user id and
 * stores its scope argument in the scope field. invoke runs that copy and returns whatever
 * invokeSuspend returns.
 */
package app.ui.chat;

import app.api.ApiClient;

public final class GuardedCallJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final ApiClient api;

    public final int userId;

    /**
     * Set by create on the instance it returns; the constructor leaves it null.
     */
    public Object scope;

    public GuardedCallJob(ApiClient api, int userId, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.api = api;
        this.userId = userId;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation completion) {
        GuardedCallJob guardedCallJob = new GuardedCallJob(this.api, this.userId, completion);
        guardedCallJob.scope = scope;
        return guardedCallJob;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((GuardedCallJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed incoming result is rethrown here, before any request is made.
        kotlin.ResultKt.throwOnFailure(result);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        ApiClient apiClient = this.api;
        int userId = this.userId;
        try {
            // The call is made directly, without a suspension point, on whichever thread runs this
            // job. Any Throwable is caught and wrapped below.
            result = apiClient.getUserStories(userId);
        } catch (Throwable error) {
            result = kotlin.ResultKt.createFailure(error);
        }
        // A failed call yields an empty list
        return result instanceof kotlin.Result.Failure ? kotlin.collections.EmptyList.INSTANCE : result;
    }
}
