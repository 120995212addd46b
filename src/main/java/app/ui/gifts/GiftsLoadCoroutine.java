/*
 * A suspend lambda that, run in a CoroutineScope, returns apiClient.getGiftCatalog() as its
 * result. create makes a copy holding the same client for a new continuation, and invoke chains
 * create and invokeSuspend.
 */
package app.ui.gifts;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;


import app.api.ApiClient;
import app.core.UnitValue;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class GiftsLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiClient apiClient;

    public GiftsLoadCoroutine(ApiClient apiClient, Continuation $completion) {
        super(2, $completion);
        this.apiClient = apiClient;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        return new GiftsLoadCoroutine(apiClient, $completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((GiftsLoadCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume is rethrown before the client is touched. getGiftCatalog is called
        // without a continuation, so this lambda completes in one step, and any exception goes to
        // whoever awaits it.
        kotlin.ResultKt.throwOnFailure(obj);
        return apiClient.getGiftCatalog();
    }
}
