/*
 * Coroutine body that restarts a stats load. It sets the loading flag in $context to true, clears
 * the last result in $periodState to null, then launches a StatsLoadJob in the $table scope and
 * returns at once. The job is given those two states together with $errorState, $periodIndex, the
 * ApiClient and the int $groupId. Because the load runs as its own coroutine, this body finishes
 * before the load does.
 */
package app.ui.profile;

import androidx.compose.runtime.MutableState;

import java.util.List;

import app.api.ApiClient;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.UnitValue;

public final class LaunchLoaderLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiClient $action;
    public final MutableState $context;
    public final MutableState $errorState;
    public final int $groupId;
    public final MutableState $periodIndex;
    public final MutableState $periodState;
    public final CoroutineScope $table;

    /**
     * The constructor's parameter order differs from the field order, and create passes values
     * back in constructor order, so a new captured value must be added in both places.
     */
    public LaunchLoaderLambda(CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, ApiClient apiClient, int i, MutableState mutableState3, MutableState mutableState4, Continuation continuation) {
        super(2, continuation);
        this.$table = coroutineScope;
        this.$context = mutableState;
        this.$periodState = mutableState2;
        this.$action = apiClient;
        this.$groupId = i;
        this.$errorState = mutableState3;
        this.$periodIndex = mutableState4;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        MutableState mutableState = this.$errorState;
        MutableState mutableState2 = this.$periodIndex;
        return new LaunchLoaderLambda(this.$table, this.$context, this.$periodState, this.$action, this.$groupId, mutableState, mutableState2, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        LaunchLoaderLambda launchLoaderLambdaCreate = (LaunchLoaderLambda) create((CoroutineScope) obj, (Continuation) obj2);
        UnitValue unitValue = UnitValue.INSTANCE;
        // The result of invokeSuspend is dropped and Unit returned; the body itself only launches
        // and has no value to hand back.
        launchLoaderLambdaCreate.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        List list = ChannelStatsKt.periodOptions;
        // Show the loading state and clear the previous result before loading again
        MutableState mutableState = this.$context;
        mutableState.setValue(Boolean.TRUE);
        MutableState mutableState2 = this.$periodState;
        mutableState2.setValue(null);
        // mutableState2 and mutableState are the very objects just reset, so the job starts from a
        // null result and a true loading flag.
        StatsLoadJob statsLoadJob = new StatsLoadJob(this.$groupId, null, this.$errorState, this.$periodIndex, mutableState2, mutableState, this.$action);
        // EmptyCoroutineContext adds nothing to the scope's context and CoroutineStart.DEFAULT
        // schedules the job right away; if $table is already cancelled the job is cancelled too.
        BuildersKt.launch(this.$table, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, statsLoadJob);
        return UnitValue.INSTANCE;
    }
}
