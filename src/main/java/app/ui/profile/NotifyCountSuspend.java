/*
 * A suspend lambda that asks the ApiClient to clear group history for the captured sessionId.
 * invoke builds a fresh copy bound to the given continuation, runs its body once and returns Unit.
 */
package app.ui.profile;

import app.api.ApiClient;

public final class NotifyCountSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ApiClient repository;
    public final int sessionId;

    public NotifyCountSuspend(ApiClient apiClient, int i, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.repository = apiClient;
        this.sessionId = i;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Copies only the two captured values; the scope argument is not stored.
        return new NotifyCountSuspend(this.repository, this.sessionId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        NotifyCountSuspend task = (NotifyCountSuspend) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any client call is made.
        kotlin.ResultKt.throwOnFailure(obj);
        this.repository.clearGroupHistory(this.sessionId);
        return kotlin.Unit.INSTANCE;
    }
}
