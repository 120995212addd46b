/*
 * Coroutine body that looks up a user by username through the API client and completes with
 * whatever getUserByUsername returns. The client and name are fixed at construction, and each
 * instance made by create carries the same pair.
 */
package app.ui.nav;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FetchByName extends SuspendLambda implements Function2<Object, Object, Object> {
    public final app.api.ApiClient apiClient;
    public final String username;

    public FetchByName(Continuation continuation, String str, app.api.ApiClient apiClient) {
        super(2, continuation);
        this.apiClient = apiClient;
        this.username = str;
    }

    /**
     * Ignores the value argument and builds a fresh instance for the given continuation with the
     * same client and username.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new FetchByName(continuation, this.username, this.apiClient);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        return ((FetchByName) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure. The body has no suspension point,
        // so the lookup's return value becomes the coroutine's result directly.
        ResultKt.throwOnFailure(obj);
        app.api.ApiClient apiClient = this.apiClient;
        return apiClient.getUserByUsername(this.username);
    }
}
