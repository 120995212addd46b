/*
 * Starts a LoadJoinRequestsJob as a separate coroutine on the stored CoroutineScope and returns
 * without waiting for it. create copies every captured value into a new instance for the given
 * continuation, and invoke runs that instance once. The id, Context, two MutableState holders and
 * ApiClient are handed unchanged to the job.
 */
package app.ui.profile;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import app.api.ApiClient;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import app.core.UnitValue;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SelectItemAction extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The CoroutineScope parameter named viewModel is the scope the job is launched in. The
     * parameter order differs both from the field order and from the LoadJoinRequestsJob
     * constructor, so keep each call site matched by position.
     */
    public SelectItemAction(int id, Continuation continuation, CoroutineScope viewModel, Context context, MutableState visibleState, MutableState stateHolder, ApiClient state) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.context = context;
        this.visibleState = visibleState;
        this.state = state;
        this.id = id;
        this.stateHolder = stateHolder;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        SelectItemAction selectItemAction = new SelectItemAction(this.id, continuation, this.viewModel, this.context, this.visibleState, this.stateHolder, this.state);
        return selectItemAction;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        SelectItemAction selectItemAction = (SelectItemAction) create((CoroutineScope) scope, (Continuation) continuation);
        UnitValue unit = UnitValue.INSTANCE;
        // invokeSuspend always returns UnitValue.INSTANCE here, so dropping its value and
        // returning unit loses nothing.
        selectItemAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resumed Result is rethrown before any job is started.
        kotlin.ResultKt.throwOnFailure(result);
        // The null argument fills the job's continuation slot. The id, context, visibleState,
        // stateHolder and state are passed in that order.
        LoadJoinRequestsJob loadJoinRequestsJob = new LoadJoinRequestsJob(this.id, null, this.context, this.visibleState, this.stateHolder, this.state);
        // The Job returned by launch is not kept. It runs with EmptyCoroutineContext added and the
        // default start mode, independently of this coroutine, and cancelling viewModel cancels it
        // along with the scope's other children.
        BuildersKt.launch(this.viewModel, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, loadJoinRequestsJob);
        return UnitValue.INSTANCE;
    }

    public final CoroutineScope viewModel;
    public final Context context;
    public final MutableState visibleState;
    public final ApiClient state;
    public final int id;
    public final MutableState stateHolder;
}
