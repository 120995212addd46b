/*
 * Coroutine body that sets a Compose MutableIntState to 0 once when run and completes with Unit
 * without suspending.
 */
package app.ui.chat;

import androidx.compose.runtime.MutableIntState;

public final class ResetIntStateJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object>
{
    public final MutableIntState state;

    public ResetIntStateJob(MutableIntState mutableIntState, kotlin.coroutines.Continuation continuation)
    {
        super(2, continuation);
        state = mutableIntState;
    }

    @Override
    public final Object invoke(Object scope, Object completion)
    {
        return ((ResetIntStateJob)create((kotlinx.coroutines.CoroutineScope)scope, (kotlin.coroutines.Continuation)completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation)
    {
        // Each copy holds the same state reference, so running any copy resets the value seen by
        // every reader of that state.
        return new ResetIntStateJob(state, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result handed in is rethrown here, and the state is then left unchanged.
        kotlin.ResultKt.throwOnFailure(result);
        state.setIntValue(0);
        return kotlin.Unit.INSTANCE;
    }
}
