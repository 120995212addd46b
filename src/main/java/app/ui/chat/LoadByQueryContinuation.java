/*
 * Loads a thread for the stored query through the static ApiClient.loadThread helper inside a
 * coroutine and returns its result. create copies the query and repository into a fresh instance,
 * and invoke runs it immediately. Nothing is caught, so an exception from loadThread reaches the
 * code that started the coroutine.
 */
package app.ui.chat;

import kotlin.ResultKt;

import app.api.ApiClient;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Корутина загрузки по строке запроса.
 */
public final class LoadByQueryContinuation extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ApiClient repository;
    public final String query;

    public LoadByQueryContinuation(Continuation continuation, String query,
                                   ApiClient repository) {
        super(2, continuation);
        this.repository = repository;
        this.query = query;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope object is dropped, because the body does not use it.
        return new LoadByQueryContinuation(continuation, this.query, this.repository);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((LoadByQueryContinuation) create((CoroutineScope) p1, (Continuation) p2))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);

        int defaultParam = 0;
        // loadThread takes the repository as its first argument. The values after the query are
        // the same on every call from here.
        return ApiClient.loadThread(this.repository, this.query, defaultParam, null, null, 14);
    }
}
