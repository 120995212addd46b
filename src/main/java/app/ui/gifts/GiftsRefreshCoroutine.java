/*
 * A suspend lambda that returns apiClient.loadSettings() as its result when run in a
 * CoroutineScope. create builds a copy holding the same client for each new continuation, and
 * invoke chains create and invokeSuspend.
 */
package app.ui.gifts;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;


import app.api.ApiClient;
import app.core.UnitValue;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class GiftsRefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiClient apiClient;

    public GiftsRefreshCoroutine(ApiClient apiClient, Continuation $completion) {
        super(2, $completion);
        this.apiClient = apiClient;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        return new GiftsRefreshCoroutine(apiClient, $completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((GiftsRefreshCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // loadSettings is called without a continuation, so nothing suspends here. A failure
        // resume is rethrown before the call.
        return apiClient.loadSettings();
    }
}
