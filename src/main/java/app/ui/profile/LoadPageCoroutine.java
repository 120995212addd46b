/*
 * Coroutine body that asks the API client to rotate a group invite for the captured index and
 * returns whatever that call yields as the coroutine's result. It has no suspension point of its
 * own, so its work is that single repository call.
 */
package app.ui.profile;

import app.api.ApiClient;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LoadPageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int index;
    public final ApiClient repository;

    public LoadPageCoroutine(ApiClient apiClient, int index, Continuation completion) {
        super(2, completion);
        this.repository = apiClient;
        this.index = index;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // A fresh copy per launch keeps the same client and index.
        return new LoadPageCoroutine(this.repository, this.index, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((LoadPageCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;

        kotlin.ResultKt.throwOnFailure(result);
        // A failed resume is rethrown above, so the repository is called only on success;
        // exceptions from the call propagate to the caller.
        return this.repository.rotateGroupInvite(this.index);
    }
}
