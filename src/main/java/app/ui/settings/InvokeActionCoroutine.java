/*
 * A suspend lambda that calls a captured no-argument function once per run and completes with
 * whatever that function returns.
 */
package app.ui.settings;

public final class InvokeActionCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final kotlin.jvm.functions.Function0 $action;

    public InvokeActionCoroutine(kotlin.jvm.functions.Function0 actionCallback, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$action = actionCallback;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // create ignores the receiver and copies only the action.
        return new InvokeActionCoroutine(this.$action, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((InvokeActionCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // The callback's return value becomes the coroutine's result rather than Unit. The
        // callback runs on whatever dispatcher this coroutine was launched on, and nothing here
        // suspends.
        return this.$action.invoke();
    }
}
