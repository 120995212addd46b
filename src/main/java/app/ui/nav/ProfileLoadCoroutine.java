/*
 * Coroutine body that requests profile gifts for the stored id from the API client and completes
 * with the returned value. It has no suspension point of its own.
 */
package app.ui.nav;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ProfileLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int id;
    public final app.api.ApiClient apiClient;

    public ProfileLoadCoroutine(app.api.ApiClient apiClient, int i, Continuation continuation) {
        super(2, continuation);
        this.apiClient = apiClient;
        this.id = i;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Rebuilds the body with the same client and id for the new continuation; the value
        // argument is ignored.
        return new ProfileLoadCoroutine(this.apiClient, this.id, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        return ((ProfileLoadCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown first, so the request is only made when the coroutine
        // starts normally.
        ResultKt.throwOnFailure(obj);
        app.api.ApiClient apiClient = this.apiClient;
        return apiClient.loadProfileGifts(this.id, "");
    }
}
