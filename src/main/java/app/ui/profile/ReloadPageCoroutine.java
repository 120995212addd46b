/*
 * Coroutine body that asks the ApiClient for group details by the captured int and returns that
 * call's result as the coroutine's result.
 */
package app.ui.profile;

import kotlin.ResultKt;

import app.api.ApiClient;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ReloadPageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiClient repository;
    public final int pageIndex;

    /**
     * Arity 2 matches the invoke that takes a scope and a continuation, and the continuation is
     * handed to SuspendLambda.
     */
    public ReloadPageCoroutine(ApiClient apiClient, int i, Continuation continuation) {
        super(2, continuation);
        this.repository = apiClient;
        this.pageIndex = i;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        // Each create copies the client and the int into a new instance bound to the given
        // continuation.
        return new ReloadPageCoroutine(this.repository, this.pageIndex, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((ReloadPageCoroutine) create((CoroutineScope) object, (Continuation) object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown before any request is made.
        ResultKt.throwOnFailure(object);
        return this.repository.getGroupDetails(this.pageIndex);
    }
}
