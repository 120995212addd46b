/*
 * Coroutine body that starts a GIF search unless one is already loading. It reads the loading
 * flag, the query and the sort order from Compose MutableState holders, then launches a
 * GifSearchLoader on a captured CoroutineScope and passes it the output states and the ApiClient.
 * The search runs in that separately launched coroutine, so this body returns as soon as the
 * launch is issued. create copies all eleven captured values into a new instance for each run.
 */
package app.ui.chat;

import androidx.compose.runtime.MutableState;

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

public final class StateUpdateTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState loadingState;
    public final MutableState queryState;
    public final MutableState sortOrderState;
    public final CoroutineScope scope;
    public final MutableState firstOutputState;
    public final MutableState secondOutputState;
    public final MutableState thirdOutputState;
    public final MutableState fourthOutputState;
    public final ApiClient apiClient;
    public final MutableState fifthOutputState;
    public final MutableState sixthOutputState;

    /**
     * Parameters map by position: ownValueState to loadingState, value to queryState, state3 to
     * sortOrderState, state4 to scope, state5 through state8 to the first four output states, repo
     * to apiClient, and state10 and state11 to the fifth and sixth.
     */
    public StateUpdateTask(MutableState ownValueState, MutableState value, MutableState state3, CoroutineScope state4, MutableState state5, MutableState state6, MutableState state7, MutableState state8, ApiClient repo, MutableState state10, MutableState state11, Continuation continuation) {
        super(2, continuation);
        this.loadingState = ownValueState;
        this.queryState = value;
        this.sortOrderState = state3;
        this.scope = state4;
        this.firstOutputState = state5;
        this.secondOutputState = state6;
        this.thirdOutputState = state7;
        this.fourthOutputState = state8;
        this.apiClient = repo;
        this.fifthOutputState = state10;
        this.sixthOutputState = state11;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        MutableState state = this.fifthOutputState;
        MutableState state2 = this.sixthOutputState;
        return new StateUpdateTask(loadingState, queryState, sortOrderState, scope, firstOutputState, secondOutputState, thirdOutputState, fourthOutputState, apiClient, state, state2, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Whatever invokeSuspend returns is dropped, and UnitValue.INSTANCE is returned instead.
        StateUpdateTask invokeSuspend = (StateUpdateTask) create((CoroutineScope) value, (Continuation) completion);
        UnitValue unit = UnitValue.INSTANCE;
        invokeSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // A true loading flag returns at once, so no second GifSearchLoader is launched while the
        // flag is set. The cast requires the state to hold a non-null Boolean.
        if (((Boolean) this.loadingState.getValue()).booleanValue()) {
            return UnitValue.INSTANCE;
        }
        String query = (String) this.queryState.getValue();
        // The query and sort order are read from their states once, here, and passed by value
        // together with the leading true.
        GifSearchLoader gifSearchLoader = new GifSearchLoader(true, query, (SortOrder) this.sortOrderState.getValue(), this.firstOutputState, this.secondOutputState, this.thirdOutputState, this.fourthOutputState, this.apiClient, this.fifthOutputState, this.sixthOutputState, null);
        // The loader runs on the captured scope, not on the receiver passed to create, with the
        // empty context and default start mode.
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, gifSearchLoader);
        return UnitValue.INSTANCE;
    }
}
