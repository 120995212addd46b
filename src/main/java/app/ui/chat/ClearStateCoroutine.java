/*
 * Resets one Compose MutableState to null as a coroutine body that ends on its first step. invoke
 * builds a fresh copy through create, runs it and returns Unit.
 */
package app.ui.chat;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;
import app.core.UnitValue;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ClearStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState state;

    public ClearStateCoroutine(MutableState state, Continuation completion) {
        super(2, completion);
        this.state = state;
    }

    @Override
    public final Continuation create(Object o, Continuation completion) {
        // The receiver value o is ignored. Only the state reference is carried into the new
        // instance.
        return new ClearStateCoroutine(state, completion);
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        ClearStateCoroutine coroutine = (ClearStateCoroutine) create((CoroutineScope) o, (Continuation) o1);
        UnitValue unit = UnitValue.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(o);
        // Writing null notifies readers of this state, so anything composed from it sees the
        // cleared value on its next read.
        state.setValue(null);
        return UnitValue.INSTANCE;
    }
}
