/*
 * Fetches the missed-calls count from the API client once and yields it as the coroutine's result.
 * invoke creates a fresh instance and returns invokeSuspend's value directly, so the caller
 * receives the boxed Integer.
 */
package app.ui.main;

import app.api.ApiClient;

public final class CountJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ApiClient $api;

    public CountJob(ApiClient apiClient, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$api = apiClient;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new CountJob(this.$api, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((CountJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // getMissedCallsCount is called directly, without suspending, and its int is boxed as the
        // result.
        return new Integer(this.$api.getMissedCallsCount());
    }
}
