/*
 * Loads the gift catalog from the API client and returns whatever getGiftCatalog produces,
 * unchanged, as the coroutine's result. invoke builds a fresh instance with create and hands
 * invokeSuspend's value straight back to the caller.
 */
package app.ui.main;

import app.api.ApiClient;

public final class RefreshJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ApiClient $api;

    public RefreshJob(ApiClient apiClient, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$api = apiClient;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new RefreshJob(this.$api, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((RefreshJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // The call is made directly, without suspending, so any exception it throws fails the
        // coroutine.
        return this.$api.getGiftCatalog();
    }
}
