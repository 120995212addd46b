/*
 * Coroutine body that passes a query string to the client's queryDefault helper with fixed
 * remaining arguments, returning the helper's result as the coroutine's result.
 */
package app.ui.chat;

import app.api.ApiClient;

public final class QueryTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ApiClient repository;
    public final String query;

    /**
     * The continuation comes first and the client last, unlike the field order; create keeps this
     * order when copying.
     */
    public QueryTask(kotlin.coroutines.Continuation completion, String query, ApiClient repository) {
        super(2, completion);
        this.repository = repository;
        this.query = query;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        ApiClient repository = this.repository;
        return new QueryTask(continuation, this.query, repository);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((QueryTask) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // The values 50, null, null and 12 are the same on every call, so only the query text
        // varies between runs.
        return ApiClient.queryDefault(this.repository, this.query, 50, null, null, 12);
    }
}
