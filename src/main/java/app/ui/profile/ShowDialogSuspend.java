/*
 * Coroutine body that starts the avatar-frame loading job in a separate coroutine and returns at
 * once. It carries the loading and error states, the API client, a version counter and a Context,
 * and passes them unchanged to LoadFramesJob. The job is launched in the scope captured at
 * construction, not in the scope handed to invoke, so its lifetime follows that captured scope.
 */
package app.ui.profile;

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
import app.core.UnitValue;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ShowDialogSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The scope that owns the launched job. create copies it, so every copy launches into the same
     * scope.
     */
    public final CoroutineScope scope;
    public final MutableState isLoading;
    public final MutableState error;
    public final ApiClient repository;
    public final MutableIntState version;
    public final Context appContext;

    public ShowDialogSuspend(CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, ApiClient apiClient, MutableIntState mutableIntState, Context context, Continuation continuation) {
        super(2, continuation);
        this.scope = coroutineScope;
        this.isLoading = mutableState;
        this.error = mutableState2;
        this.repository = apiClient;
        this.version = mutableIntState;
        this.appContext = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowDialogSuspend(this.scope, this.isLoading, this.error, this.repository, this.version, this.appContext, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ShowDialogSuspend showDialogSuspend = (ShowDialogSuspend) create((CoroutineScope) obj, (Continuation) obj2);
        UnitValue unitValue = UnitValue.INSTANCE;
        showDialogSuspend.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        RoundedCornerShape cardShape = AvatarFramesShopKt.cardShape;
        // The null last argument creates the job without a completion continuation; launch
        // supplies one when it starts the job.
        LoadFramesJob loadFramesJob = new LoadFramesJob(this.isLoading, this.error, this.repository, false, this.version, this.appContext, null);
        // EmptyCoroutineContext adds nothing to the scope's context, and CoroutineStart.DEFAULT
        // schedules the job right away. This body returns Unit without waiting for the job.
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, loadFramesJob);
        return UnitValue.INSTANCE;
    }
}
