/*
 * Coroutine body that asks the API client for a wallet page keyed by the tab held in the shared
 * mutable state. create clones the job with the same client and state for a new continuation, and
 * invoke builds that clone and runs it at once. invokeSuspend performs the fetch and returns its
 * result without suspending itself.
 */
package app.ui.premium;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.runtime.MutableState;

import app.api.ApiClient;
import app.coroutines.SuspendLambda;
import app.core.UnitValue;

public final class FetchTitleJob extends SuspendLambda implements Function2 {
    public final ApiClient $viewModel;
    public final MutableState $walletTab;

    public FetchTitleJob(ApiClient repository, MutableState mutableState, Continuation completion) {
        super(2, completion);
        this.$viewModel = repository;
        this.$walletTab = mutableState;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new FetchTitleJob(this.$viewModel, this.$walletTab, completion);
    }

    @Override
    public final Object invoke(Object value, Object value2) {
        return ((FetchTitleJob) create((CoroutineScope) value, (Continuation) value2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the job is resumed with a failure result, so the fetch does not run on a
        // failed resume.
        ResultKt.throwOnFailure(value);
        RoundedCornerShape shape = TwinTopupScreenKt.roundedCornerShape;
        // The state is read when the job runs, so a tab changed between scheduling and running is
        // the one fetched; the value must be a Tag or the cast fails.
        return this.$viewModel.getWallet(50, ((Tag) this.$walletTab.getValue()).key);
    }
}
