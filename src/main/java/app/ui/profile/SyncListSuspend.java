/*
 * A suspend lambda that calls ApiClient.addGroupMembers with the captured pointerId and list.
 * invoke makes a fresh copy bound to the given continuation, runs its body once and returns Unit.
 * create copies only the three captures and drops the scope argument.
 */
package app.ui.profile;

import java.util.List;

import app.api.ApiClient;

public final class SyncListSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ApiClient repository;
    public final int pointerId;
    /**
     * create hands this same List reference on, so addGroupMembers receives the exact object the
     * constructor was given.
     */
    public final List stateB;

    public SyncListSuspend(ApiClient apiClient, int i, List list, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.repository = apiClient;
        this.pointerId = i;
        this.stateB = list;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new SyncListSuspend(this.repository, this.pointerId, this.stateB, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SyncListSuspend task = (SyncListSuspend) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume result before calling the client.
        kotlin.ResultKt.throwOnFailure(obj);
        this.repository.addGroupMembers(this.pointerId, this.stateB);
        return kotlin.Unit.INSTANCE;
    }
}
