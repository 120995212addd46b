/*
 * Coroutine body that, when run, passes its MutableState and false to
 * IconButtonComposable.setFlag, then completes with Unit without suspending.
 */
package app.ui.chat;

import androidx.compose.runtime.MutableState;

public final class ResetStateJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MutableState state;

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // The write comes after throwOnFailure, so a failed resume throws and leaves the state as
        // it was.
        IconButtonComposable.setFlag(this.state, false);
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // The copy holds the same MutableState reference and ignores the start value.
        return new ResetStateJob(this.state, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ResetStateJob)this.create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation)completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    public ResetStateJob(MutableState state, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.state = state;
    }
}
