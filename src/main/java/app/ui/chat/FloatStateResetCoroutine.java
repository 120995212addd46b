/*
 * Coroutine body that sets a float state to 1.0 and finishes without suspending. invoke creates a
 * fresh instance bound to the same state, runs it, and returns Unit whatever the body's result.
 */
package app.ui.chat;

import androidx.compose.runtime.MutableFloatState;

public final class FloatStateResetCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final MutableFloatState floatState;

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new FloatStateResetCoroutine(this.floatState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        FloatStateResetCoroutine coroutine = (FloatStateResetCoroutine) create(obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object current) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown before the state is touched, so on failure the value
        // stays unchanged.
        kotlin.ResultKt.throwOnFailure(current);
        kotlin.Lazy client = PhotoViewer.httpClient;
        // The write goes through snapshot state, so composables reading floatState see 1.0 when
        // they next recompose.
        this.floatState.setFloatValue(1.0f);
        return kotlin.Unit.INSTANCE;
    }

    public FloatStateResetCoroutine(MutableFloatState mutableFloatState, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.floatState = mutableFloatState;
    }
}
