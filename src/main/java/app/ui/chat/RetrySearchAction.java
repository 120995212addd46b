/*
 * Coroutine body that loads a thread for a query string through ApiClient.loadThread with a fixed
 * 40, returning that call's result.
 */
package app.ui.chat;

import app.api.ApiClient;
import app.core.UnitValue;
import kotlin.ResultKt;

public final class RetrySearchAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ApiClient repository;
    public final String query;
    public final Integer page;

    public RetrySearchAction(kotlin.coroutines.Continuation completion, Integer page, String query, ApiClient repository) {
        super(2, completion);
        this.repository = repository;
        this.query = query;
        this.page = page;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // The value argument is ignored; the copy is rebuilt from the captured fields with the new
        // completion.
        return new RetrySearchAction(completion, page, query, repository);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((RetrySearchAction) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons primary = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // page goes in the fifth argument unchanged, with null in the fourth, which is the reverse
        // of NextPageAction's layout. No arithmetic is done on page, so a null page is passed on
        // as null.
        return ApiClient.loadThread(repository, query, 40, null, page, 4);
    }
}
