package app.ui.profile;

import android.support.v4.media.session.b_2;

import app.api.ApiClient;
import app.coroutine.context.Continuation;
import app.core.UnitValue;
import app.coroutines.SuspendLambda;
import functions.Function2;
import coroutines.internal.CoroutineSingletons;
import scope.CoroutineScope;

/**
 * Coroutine body that loads the current profile through the captured client.
 */
public final class RefreshSuspend extends SuspendLambda implements Function2 {
    public final ApiClient api;

    public RefreshSuspend(ApiClient apiClient, Continuation continuation) {
        super(2, continuation);
        this.api = apiClient;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RefreshSuspend(this.api, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A new instance is created per invocation and bound to the given continuation.
        return ((RefreshSuspend) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        b_2.E(obj);
        // A plain call with no continuation. Its return value is the lambda's result.
        return this.api.getProfile();
    }
}
