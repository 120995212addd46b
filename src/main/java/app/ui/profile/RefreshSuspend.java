/*
 * Coroutine body that returns the result of ApiClient.getProfile. It captures only the client.
 * create makes a copy bound to the given continuation, and invoke runs it with Unit, using the
 * scope argument only for its cast.
 */
package app.ui.profile;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import app.api.ApiClient;
import app.core.UnitValue;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class RefreshSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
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
        return ((RefreshSuspend) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The profile call runs directly after throwOnFailure, with no suspension point.
        return this.api.getProfile();
    }
}
