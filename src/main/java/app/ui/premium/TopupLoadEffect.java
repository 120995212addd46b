/*
 * Coroutine body that hands the top-up screen's state to launchPaymentCoroutine along with the
 * stored scope, context and API client. create and invoke clone the job with the same captured
 * objects for each continuation and run it at once. invokeSuspend never suspends: its only work is
 * that single call, made synchronously before it returns the unit value. The states are shared
 * references, so anything launchPaymentCoroutine writes to them is what the screen reads.
 */
package app.ui.premium;

import android.content.Context;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.runtime.MutableDoubleState;
import androidx.compose.runtime.MutableState;

import java.util.List;

import app.api.ApiClient;
import app.coroutines.SuspendLambda;
import app.core.UnitValue;

public final class TopupLoadEffect extends SuspendLambda implements Function2 {
    public final MutableState $methods;
    public final CoroutineScope $scope;
    public final Context $context;
    public final MutableState $selectedMethod;
    public final MutableState $statusMessage;
    public final ApiClient $viewModel;
    public final MutableState $isLoading;
    public final MutableDoubleState $currentAmount;

    public TopupLoadEffect(MutableState mutableState, CoroutineScope coroutineScope, Context context, MutableState mutableState2, MutableState mutableState3, ApiClient repository, MutableState mutableState4, MutableDoubleState mutableDoubleState, Continuation completion) {
        super(2, completion);
        this.$methods = mutableState;
        this.$scope = coroutineScope;
        this.$context = context;
        this.$selectedMethod = mutableState2;
        this.$statusMessage = mutableState3;
        this.$viewModel = repository;
        this.$isLoading = mutableState4;
        this.$currentAmount = mutableDoubleState;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The new instance gets the same state references, so its writes reach the same objects
        // the screen observes.
        return new TopupLoadEffect(this.$methods, this.$scope, this.$context, this.$selectedMethod, this.$statusMessage, this.$viewModel, this.$isLoading, this.$currentAmount, completion);
    }

    @Override
    public final Object invoke(Object value, Object value2) {
        return ((TopupLoadEffect) create((CoroutineScope) value, (Continuation) value2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume rethrows here, before any state is read.
        ResultKt.throwOnFailure(value);
        RoundedCornerShape shape = TwinTopupScreenKt.roundedCornerShape;
        CoroutineScope coroutineScope = this.$scope;
        Context context = this.$context;
        MutableState mutableState = this.$selectedMethod;
        MutableState mutableState2 = this.$statusMessage;
        ApiClient apiClient = this.$viewModel;
        MutableState mutableState3 = this.$isLoading;
        MutableDoubleState mutableDoubleState = this.$currentAmount;
        // The last argument is true when the methods list holds at least one entry, read once at
        // this moment, so an empty list gives false. The state must hold a non-null List or this
        // line throws.
        TwinTopupScreenKt.launchPaymentCoroutine(coroutineScope, context, this.$methods, mutableState, mutableState2, apiClient, mutableState3, mutableDoubleState, !((List) this.$methods.getValue()).isEmpty());
        return UnitValue.INSTANCE;
    }
}
