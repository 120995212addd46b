/*
 * Coroutine body that forwards its captured scope, Android context, page number, three Compose
 * states and API client to launchTopicsLoad. It finishes with the Unit instance without
 * suspending. create rebuilds an instance from the same captured values with a new continuation,
 * and invoke goes through create before calling invokeSuspend.
 */
package app.ui.profile;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import app.api.ApiClient;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.UnitValue;

// Suspend block that hands the captured state over to GroupTopicsUi.launchTopicsLoad.
public final class ContentSyncCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CoroutineScope scope;
    public final Context context;
    public final int $page;
    public final MutableState loadingState;
    public final MutableState errorState;
    public final MutableState dataState;
    public final ApiClient $viewModel;

    public ContentSyncCoroutine(CoroutineScope coroutineScope, Context context, int i, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, ApiClient apiClient, Continuation continuation) {
        super(2, continuation);
        this.scope = coroutineScope;
        this.context = context;
        this.$page = i;
        this.loadingState = mutableState;
        this.errorState = mutableState2;
        this.dataState = mutableState3;
        this.$viewModel = apiClient;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The object passed to create is ignored, so the body always uses the scope captured at
        // construction.
        return new ContentSyncCoroutine(this.scope, this.context, this.$page, this.loadingState, this.errorState, this.dataState, this.$viewModel, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ContentSyncCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Throws if the coroutine is resumed with a failure value; invoke passes the Unit
        // instance, which is not one.
        ResultKt.throwOnFailure(obj);
        // The trailing false is fixed, so every run of this block passes the same value for that
        // argument.
        GroupTopicsUi.launchTopicsLoad(this.scope, this.context, this.$page, this.loadingState, this.errorState, this.dataState, this.$viewModel, false);
        return UnitValue.INSTANCE;
    }
}
