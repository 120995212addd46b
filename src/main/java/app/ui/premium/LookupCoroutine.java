/*
 * Coroutine body that runs a user search through ApiClient.searchUsers for a fixed query string
 * and returns whatever that call returns.
 */
package app.ui.premium;

import app.api.ApiClient;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class LookupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiClient repository;
    public final String query;

    public LookupCoroutine(Continuation continuation, String str, ApiClient apiClient) {
        super(2, continuation);
        this.repository = apiClient;
        this.query = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ApiClient apiClient = this.repository;
        return new LookupCoroutine(continuation, this.query, apiClient);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Starts the body right away with Unit as the resume value and returns its result
        // directly.
        return ((LookupCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure. There is no suspension point after
        // this, so searchUsers runs to completion on the calling thread.
        kotlin.ResultKt.throwOnFailure(obj);
        return this.repository.searchUsers(this.query);
    }
}
