/*
 * A suspend lambda that, when run, marks a sheet flag true, resets another state to null and
 * starts AccountCleanupAction as a separate job on the captured scope, then finishes at once
 * without waiting for that job. invoke builds a fresh copy through create and runs invokeSuspend
 * on it, so each run starts from the captured fields. The body has no suspension point and always
 * completes with Unit.
 */
package app.ui.settings;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import app.api.ApiClient;

/**
 * Same start sequence as ClickActionHandler mode 0: set the flag, clear the second state, then
 * pass AccountCleanupAction to kotlinx.coroutines.BuildersKt.launch.
 */
public final class ClearCacheCoroutine2 extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final kotlinx.coroutines.CoroutineScope $scope;
    public final MutableState<Boolean> $showSheet;
    public final Context $context;
    public final ApiClient $settings;
    public final MutableState<Boolean> $signing;
    public final MutableState<Boolean> $result;

    /**
     * The three MutableState arguments arrive as showSheet, signing and result, in that order;
     * create must pass them back in the same order or the roles swap.
     */
    public ClearCacheCoroutine2(kotlinx.coroutines.CoroutineScope coroutineScope, MutableState<Boolean> mutableState, MutableState<Boolean> mutableState2, Context context, ApiClient apiClient, MutableState<Boolean> mutableState3, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$scope = coroutineScope;
        this.$showSheet = mutableState;
        this.$signing = mutableState2;
        this.$context = context;
        this.$settings = apiClient;
        this.$result = mutableState3;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        ApiClient apiClient = this.$settings;
        MutableState<Boolean> mutableState = this.$result;
        return new ClearCacheCoroutine2(this.$scope, this.$showSheet, this.$signing, this.$context, apiClient, mutableState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ClearCacheCoroutine2) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any state is touched.
        kotlin.ResultKt.throwOnFailure(obj);
        this.$showSheet.setValue(Boolean.TRUE);
        MutableState<Boolean> mutableState = this.$signing;
        mutableState.setValue(null);
        // The state cleared above goes fourth and the flag raised above goes fifth, the same
        // positions ClickActionHandler uses for its error and loading states.
        kotlinx.coroutines.BuildersKt.launch(this.$scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new AccountCleanupAction(this.$context, this.$settings, this.$result, mutableState, this.$showSheet, null));
        return kotlin.Unit.INSTANCE;
    }
}
