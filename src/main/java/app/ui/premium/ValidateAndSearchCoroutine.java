/*
 * Restarts the recipient search each time the query changes, so that at most one search started
 * here is active at a time. It cancels the job stored in jobRef and derives a search string from
 * queryState. It then either launches a DelayedListLoader in the outer scope or clears the
 * results. The launched job goes back into jobRef so the next run can cancel it. Because the
 * loader runs in the outer scope, it outlives this short coroutine.
 */
package app.ui.premium;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.runtime.MutableState;

import app.api.ApiClient;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

public final class ValidateAndSearchCoroutine extends SuspendLambda implements Function2 {
    public final CoroutineScope scope;
    public final MutableState jobRef;
    public final MutableState queryState;
    public final MutableState resultState;
    public final MutableState loadingState;
    public final ApiClient repository;

    public ValidateAndSearchCoroutine(CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, ApiClient apiClient, Continuation continuation) {
        super(2, continuation);
        this.scope = coroutineScope;
        this.jobRef = mutableState;
        this.queryState = mutableState2;
        this.resultState = mutableState3;
        this.loadingState = mutableState4;
        this.repository = apiClient;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        MutableState mutableState = this.loadingState;
        ApiClient apiClient = this.repository;
        return new ValidateAndSearchCoroutine(this.scope, this.jobRef, this.queryState, this.resultState, mutableState, apiClient, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ValidateAndSearchCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if resumed with a failure. There is no suspension point below, so the whole
        // body runs in one step.
        kotlin.ResultKt.throwOnFailure(obj);
        RoundedCornerShape roundedCornerShape = TwinTopupScreenKt.cardShape;
        // Cancelling first means a slower, older search cannot later write stale results over a
        // newer one.
        Job job = (Job) this.jobRef.getValue();
        if (job != null) {
            job.cancel(null);
        }
        String str = l0.c_2.g((String) this.queryState.getValue(), "@");
        // The derived string must have at least 2 characters: a 1-character result clears the
        // list, while 2 or more starts a load.
        if (str.length() >= 2) {
            // Loading is switched on before the launch, so the UI shows progress even before the
            // loader first runs.
            this.loadingState.setValue(Boolean.TRUE);
            DelayedListLoader delayedListLoader = new DelayedListLoader(this.repository, str, this.resultState, this.loadingState, null);
            // Launched with the default context and start mode. The returned Job is stored right
            // away so that a rapid next change can cancel it.
            this.jobRef.setValue(kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, delayedListLoader));
        } else {
            // For short input, the results are set to Kotlin's shared empty list and the loading
            // flag is turned off.
            this.resultState.setValue(kotlin.collections.EmptyList.INSTANCE);
            this.loadingState.setValue(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
