/*
 * Runs one call to ApiClient.connect as a two-argument suspend lambda. invoke builds a fresh
 * instance through create, bound to the given continuation, then runs invokeSuspend once and
 * returns whatever it returns. The query and client are carried unchanged into each new instance.
 */
package app.ui.nav;

import app.api.ApiClient;

public final class FetchPageSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {

    public final ApiClient apiClient;

    public final String query;

    public FetchPageSuspend(kotlin.coroutines.Continuation continuation, String query, ApiClient apiClient) {
        super(2, continuation);
        this.apiClient = apiClient;
        this.query = query;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        ApiClient apiClient = this.apiClient;
        return new FetchPageSuspend(continuation, this.query, apiClient);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FetchPageSuspend) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A resumed value that carries a failure is rethrown here, before the client is touched.
        kotlin.ResultKt.throwOnFailure(obj);
        // Passes null as the second argument and 1 as the last, as given; connect's result goes
        // straight back to the caller.
        return ApiClient.connect(this.apiClient, null, this.query, 1);
    }
}
