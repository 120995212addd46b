/*
 * Coroutine body that asks the ApiClient in $groupId to load channel stats for the boxed id in
 * $state, and returns whatever loadChannelStats returns as the coroutine's value. create copies
 * both captured values into a new instance bound to the given continuation, and invoke runs that
 * copy rather than this instance.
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

public final class IntResultLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiClient $groupId;
    public final Integer $state;

    public IntResultLambda(ApiClient apiClient, Integer num, Continuation continuation) {
        super(2, continuation);
        this.$groupId = apiClient;
        this.$state = num;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new IntResultLambda(this.$groupId, this.$state, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((IntResultLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result handed in is rethrown before any call is made; invoke always passes
        // Unit, so this only matters on a resume path.
        ResultKt.throwOnFailure(obj);
        // $state is unboxed here, so a null Integer throws NullPointerException when the body
        // runs, not when the lambda is built.
        return this.$groupId.loadChannelStats(this.$state.intValue());
    }
}
