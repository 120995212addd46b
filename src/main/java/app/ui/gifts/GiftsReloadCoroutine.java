/*
 * A suspend lambda that returns apiClient.getGiftCatalog() as its result when run in a
 * CoroutineScope. create copies the client into a fresh instance per continuation, and invoke
 * chains create and invokeSuspend.
 */
package app.ui.gifts;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;


import app.api.ApiClient;
import app.core.UnitValue;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class GiftsReloadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiClient apiClient;

    public GiftsReloadCoroutine(ApiClient apiClient, Continuation $completion) {
        super(2, $completion);
        this.apiClient = apiClient;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        return new GiftsReloadCoroutine(apiClient, $completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((GiftsReloadCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // The catalog call receives no continuation, so the lambda finishes in one step. A failure
        // resume is rethrown before the call.
        return apiClient.getGiftCatalog();
    }
}
