/*
 * Coroutine body that sends a list of contacts to ApiClient.matchContacts and returns its result,
 * replacing any thrown error with an empty map. create stores the coroutine scope on the new
 * instance, and invoke runs that instance directly.
 */
package app.ui.contacts;

import java.util.List;

import kotlin.Result;
import kotlin.ResultKt;

import app.api.ApiClient;
import app.core.UnitValue;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LoadListJob extends SuspendLambda implements Function2 {
    public Object scope;

    public final ApiClient repository;
    public final List items;

    public LoadListJob(ApiClient apiClient, List itemList, Continuation completion) {
        super(2, completion);
        this.repository = apiClient;
        this.items = itemList;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        LoadListJob job = new LoadListJob(repository, items, completion);
        job.scope = value;
        return job;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LoadListJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        ApiClient apiClient = repository;
        List list = items;
        Object data;
        try {
            // items is passed on as given. An empty list is forwarded too, with no check here.
            data = apiClient.matchContacts(list);
        } catch (Throwable th) {
            // Every Throwable from the call is wrapped, so the empty-map fallback below applies
            // instead of a rethrow.
            data = ResultKt.createFailure(th);
        }
        // A failed call yields the empty default instead.
        return data instanceof Result.Failure ? kotlin.collections.EmptyMap.INSTANCE : data;
    }
}
