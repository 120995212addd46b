/*
 * Coroutine body that calls the static ApiClient.loadThread with the captured client, key and
 * maxSize, plus the fixed values 80, null and 8, and returns that call's result. maxSize is a
 * boxed Integer, so a null passes through unchanged. Unlike the other coroutines here, the
 * constructor takes the continuation first, and create keeps that order.
 */
package app.ui.profile;

import app.api.ApiClient;

public final class ResizeImageCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final String key;
    public final Integer maxSize;
    public final ApiClient viewModel;

    public ResizeImageCoroutine(kotlin.coroutines.Continuation continuation, Integer maxSize, String key, ApiClient viewModel) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.key = key;
        this.maxSize = maxSize;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new ResizeImageCoroutine(continuation, this.maxSize, this.key, this.viewModel);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ResizeImageCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed incoming result is rethrown before loadThread is called.
        kotlin.ResultKt.throwOnFailure(result);
        return ApiClient.loadThread(this.viewModel, this.key, 80, this.maxSize, null, 8);
    }
}
