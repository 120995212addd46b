/*
 * Coroutine body that calls loadChannelStats on the captured ApiClient with the captured int id
 * and returns that call's result as the coroutine's value. create rebuilds an instance with the
 * same two values bound to the new continuation, and invoke runs that fresh copy, so the instance
 * given to a launcher works only as a template.
 */
package app.ui.profile;

import app.api.ApiClient;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.UnitValue;

public final class ResultSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int $groupId;
    public final ApiClient $state;

    public ResultSuspendLambda(ApiClient apiClient, int i, Continuation continuation) {
        super(2, continuation);
        this.$state = apiClient;
        this.$groupId = i;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResultSuspendLambda(this.$state, this.$groupId, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ResultSuspendLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The id is a primitive int, so unlike IntResultLambda there is no null to unbox when the
        // body runs.
        return this.$state.loadChannelStats(this.$groupId);
    }
}
