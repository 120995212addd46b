package app.ui.gifts;

import coroutines.CoroutineScope;

import functions.Function2;

import app.api.ApiClient;
import app.core.UnitValue;
import app.coroutine.context.Continuation;
import app.coroutines.SuspendLambda;
import coroutines.internal.CoroutineSingletons;

/**
 * Suspend lambda that returns the gift catalog from apiClient.
 */
public final class GiftsLoadCoroutine extends SuspendLambda implements Function2 {
    public final ApiClient apiClient;

    public GiftsLoadCoroutine(ApiClient apiClient, Continuation $completion) {
        super(2, $completion);
        this.apiClient = apiClient;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        // The value argument is ignored. Each run gets a fresh instance with the same apiClient,
        // so the lambda can be launched more than once.
        return new GiftsLoadCoroutine(apiClient, $completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((GiftsLoadCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        // There is no suspension point, so the result is returned in a single step.
        return apiClient.getGiftCatalog();
    }
}
