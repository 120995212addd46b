/*
 * Reports the current toggle state to a callback as a coroutine body that never suspends. The
 * state is read through IconButtonComposable.getToggleState when the job runs, not when it is
 * built, so the callback gets the value current at that moment.
 */
package app.ui.chat;

import androidx.compose.runtime.MutableState;

public final class ToggleStateJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final kotlin.jvm.functions.Function1 onResult;

    public final MutableState state;

    public ToggleStateJob(MutableState state, kotlin.jvm.functions.Function1 onResult, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.onResult = onResult;
        this.state = state;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new ToggleStateJob(this.state, this.onResult, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ToggleStateJob job = (ToggleStateJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        job.invokeSuspend(unit);
        // invoke always returns Unit; whatever invokeSuspend returns is dropped.
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        this.onResult.invoke(IconButtonComposable.getToggleState(this.state));
        return kotlin.Unit.INSTANCE;
    }
}
