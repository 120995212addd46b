/*
 * Coroutine body that starts the purchase work as a separate child job. It launches a
 * ConnectedPageLoader in the captured scope with no extra context and default start, then returns
 * Unit without waiting. Every captured value is handed to the loader unchanged: the Android
 * context, texts, plan id, premium flag, the loading, error, result and pending states, the
 * ApiClient and the progress counter. create copies all of them into a new instance for a given
 * completion, and invoke creates and runs it.
 */
package app.ui.premium;

import android.content.Context;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import app.api.ApiClient;
import app.coroutines.SuspendLambda;
import app.core.UnitValue;

// SuspendLambda<kotlinx.coroutines.CoroutineScope> implements kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope>
public final class LaunchPurchaseFlow extends SuspendLambda implements Function2 {
    public final CoroutineScope scope;
    public final Context context;
    public final int changed;
    public final String title;
    public final String subtitle;
    public final String message;
    public final int planId;
    public final boolean isPremium;
    public final MutableState loadingState;
    public final MutableState errorState;
    public final MutableState resultState;
    public final ApiClient repository;
    public final MutableIntState progress;

    /**
     * pending comes second to last, after progress and just before the continuation, although the
     * field is declared further down.
     */
    public LaunchPurchaseFlow(CoroutineScope scope, Context context, int changed, String title, String subtitle, String message, int planId, boolean isPremium, MutableState loadingState, MutableState errorState, MutableState resultState, ApiClient repository, MutableIntState progress, MutableState pending, Continuation continuation) {
        super(2, continuation);
        this.scope = scope;
        this.context = context;
        this.changed = changed;
        this.title = title;
        this.subtitle = subtitle;
        this.message = message;
        this.planId = planId;
        this.isPremium = isPremium;
        this.loadingState = loadingState;
        this.errorState = errorState;
        this.resultState = resultState;
        this.repository = repository;
        this.progress = progress;
        this.pending = pending;
    }

    /**
     * Declared after the constructor but still assigned there, as every final field must be.
     */
    public final MutableState pending;

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LaunchPurchaseFlow(scope, context, changed, title, subtitle, message, planId, isPremium, loadingState, errorState, resultState, repository, this.progress, this.pending, completion);
    }

    @Override
    public final Object invoke(Object scopeArg, Object completionArg) {
        return ((LaunchPurchaseFlow) create((CoroutineScope) scopeArg, (Continuation) completionArg)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineSingletons unused = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(value);
        MutableState loadingState = this.loadingState;
        RoundedCornerShape cardShape = PremiumComposables.cardShape;
        // EmptyCoroutineContext adds nothing, so the loader runs in the scope's own context.
        // launch returns its Job at once and the Job is dropped, so this body ends before the
        // loader finishes. The null continuation leaves launch to start the loader as a new
        // coroutine.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ConnectedPageLoader(context, changed, title, subtitle, message, planId, isPremium, loadingState, errorState, resultState, repository, this.progress, this.pending, null));
        // Unit is returned right after launching, whatever the loader later does.
        return UnitValue.INSTANCE;
    }
}
