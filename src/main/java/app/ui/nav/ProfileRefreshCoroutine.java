/*
 * Coroutine body that requests profile gifts for the stored id through loadProfileGifts and
 * completes with that call's result, with no suspension point of its own.
 */
package app.ui.nav;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ProfileRefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int id;
    public final app.api.ApiClient apiClient;

    public ProfileRefreshCoroutine(app.api.ApiClient apiClient, int i, Continuation continuation) {
        super(2, continuation);
        this.apiClient = apiClient;
        this.id = i;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Copies the client and id into a new instance bound to the given continuation; the value
        // argument is not used.
        return new ProfileRefreshCoroutine(this.apiClient, this.id, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        return ((ProfileRefreshCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure passed in on resume, so loadProfileGifts runs only on a normal start.
        ResultKt.throwOnFailure(obj);
        app.api.ApiClient apiClient = this.apiClient;
        return apiClient.loadProfileGifts(this.id, "");
    }
}
