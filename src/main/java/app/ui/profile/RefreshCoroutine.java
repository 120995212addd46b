/*
 * Coroutine body that fetches the available avatar frames from the API client and returns them as
 * its result, with no suspension of its own.
 */
package app.ui.profile;

import app.api.ApiClient;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiClient repository;

    public RefreshCoroutine(ApiClient apiClient, Continuation completion) {
        super(2, completion);
        this.repository = apiClient;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each launch gets a new instance on the same client.
        return new RefreshCoroutine(this.repository, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((RefreshCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;


        // A failed resume is rethrown before any request is made.
        kotlin.ResultKt.throwOnFailure(result);
        // The client's return value becomes the coroutine's result unchanged.
        return this.repository.getAvatarFrames();
    }
}
