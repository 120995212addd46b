/*
 * Coroutine body that asks the ApiClient for premium info on one series, identified by id and
 * name, and returns what loadPremiumInfo gives as the coroutine's result. create builds a fresh
 * instance holding the same id, name and client for a new completion, and invoke runs it straight
 * away.
 */
package app.ui.premium;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import app.api.ApiClient;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.UnitValue;

// SuspendLambda<kotlinx.coroutines.CoroutineScope> implements kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope>
public final class FetchSeriesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiClient repository;
    public final int seriesId;
    public final String seriesName;

    /**
     * The argument order differs from the field order: id, continuation, name, then client.
     * Callers must keep to it.
     */
    public FetchSeriesCoroutine(int seriesId, Continuation continuation, String seriesName, ApiClient repository) {
        super(2, continuation);
        this.repository = repository;
        this.seriesId = seriesId;
        this.seriesName = seriesName;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new FetchSeriesCoroutine(seriesId, completion, seriesName, repository);
    }

    @Override
    public final Object invoke(Object scopeArg, Object completionArg) {
        return ((FetchSeriesCoroutine) create((CoroutineScope) scopeArg, (Continuation) completionArg)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineSingletons unused = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(value);
        ApiClient client = repository;
        // The client's result is returned as is. There is no suspension point in this body, so it
        // completes in one call.
        return client.loadPremiumInfo(seriesId, seriesName);
    }
}
