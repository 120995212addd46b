/*
 * A suspend lambda that raises a flag and then starts a second coroutine, which receives the
 * callback, a loading state and that same flag. This body returns right after the launch and does
 * not wait for or observe the started job. invoke runs a fresh copy made by create, which ignores
 * its first argument and reuses the captured scope.
 */
package app.ui.settings;

import androidx.compose.runtime.MutableState;

/**
 * Sets the enabled flag, then passes LoadingActionCoroutine to kotlinx.coroutines.BuildersKt.launch on the captured scope.
 */
public final class EnableFlagCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final kotlin.jvm.functions.Function0 $completion;
    public final MutableState<Boolean> $enabled;
    public final MutableState<Boolean> $loading;
    public final kotlinx.coroutines.CoroutineScope $scope;

    /**
     * Parameter order differs from field order: the flag comes second and the callback third, and
     * create relies on this order.
     */
    public EnableFlagCoroutine(kotlinx.coroutines.CoroutineScope coroutineScope, MutableState<Boolean> mutableState, kotlin.jvm.functions.Function0 actionCallback, MutableState<Boolean> mutableState2, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$scope = coroutineScope;
        this.$enabled = mutableState;
        this.$completion = actionCallback;
        this.$loading = mutableState2;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        kotlin.jvm.functions.Function0 actionCallback = this.$completion;
        MutableState<Boolean> mutableState = this.$loading;
        return new EnableFlagCoroutine(this.$scope, this.$enabled, actionCallback, mutableState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((EnableFlagCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume result before touching any state.
        kotlin.ResultKt.throwOnFailure(obj);
        // The flag is set before the launch, so it is already true when LoadingActionCoroutine is
        // created and dispatched.
        this.$enabled.setValue(Boolean.TRUE);
        kotlinx.coroutines.BuildersKt.launch(this.$scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new LoadingActionCoroutine(this.$completion, this.$loading, this.$enabled, null));
        return kotlin.Unit.INSTANCE;
    }
}
