/*
 * Coroutine body that clears a Compose state holder by writing null into it, so anything reading
 * that state sees the empty value on its next read. invoke creates a fresh instance for the
 * caller's continuation, runs the body at once and returns Unit.
 */
package app.ui.chat;

import androidx.compose.runtime.MutableState;

public final class ClearStateTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MutableState state;

    public ClearStateTask(MutableState state, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.state = state;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ClearStateTask(this.state, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ClearStateTask task = (ClearStateTask) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, before the state is touched.
        kotlin.ResultKt.throwOnFailure(obj);
        // The state must accept null; the holder's type parameter is not checked at this call.
        this.state.setValue(null);
        return kotlin.Unit.INSTANCE;
    }
}
