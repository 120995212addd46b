/*
 * Coroutine body that searches users through ApiClient.searchUsers with the stored query and
 * returns the result. Any error thrown by the search is caught and replaced with an empty list, so
 * the caller gets a value instead of an exception from the search.
 */
package app.ui.contacts;

import kotlin.Result;
import kotlin.ResultKt;

import app.api.ApiClient;
import app.core.UnitValue;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LoadByUriJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final ApiClient repository;
    public final String query;


    /**
     * The arguments come in the order continuation, query, then client.
     */
    public LoadByUriJob(Continuation completion, String query, ApiClient apiClient) {
        super(2, completion);
        this.repository = apiClient;
        this.query = query;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ApiClient repository = this.repository;
        LoadByUriJob job = new LoadByUriJob(completion, query, repository);
        // create keeps the coroutine scope on the new instance, and invokeSuspend reads it back.
        job.scope = value;
        return job;
    }

    @Override
    public final Object invoke(Object scope, Object value) {
        return ((LoadByUriJob) create((CoroutineScope) scope, (Continuation) value)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        CoroutineScope scope = (CoroutineScope) this.scope;
        ApiClient repository = this.repository;
        String value = query;
        Object data;
        try {
            // The search runs directly inside invokeSuspend with no suspension point, so its
            // result is returned in the same call.
            data = repository.searchUsers(value);
        } catch (Throwable th) {
            // Catching Throwable covers exceptions and Errors alike. The failure is wrapped so the
            // check below can spot it and swap in the empty list.
            data = ResultKt.createFailure(th);
        }
        // A failed call yields the empty default instead.
        return data instanceof Result.Failure ? kotlin.collections.EmptyList.INSTANCE : data;
    }
}
