/*
 * Coroutine body that raises an integer Compose state by one when a given flag state is set, and
 * otherwise does nothing. Both states are shared references passed in at construction, so the
 * increment lands in the same counter the caller holds.
 */
package app.ui.nav;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class IncrementCounterIfSet extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableIntState counter;
    public final MutableState flag;

    public IncrementCounterIfSet(MutableState mutableState, MutableIntState mutableIntState, Continuation continuation) {
        super(2, continuation);
        this.flag = mutableState;
        this.counter = mutableIntState;
    }

    /**
     * Keeps the constructor's flag-then-counter argument order, which differs from the field
     * declaration order above.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new IncrementCounterIfSet(this.flag, this.counter, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        return ((IncrementCounterIfSet) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        MutableIntState mutableIntState;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MutableState mutableState = this.flag;
        // Reading and writing the counter are two separate steps, so it goes from n to n + 1 based
        // on the value read here. With the flag unset it stays at n.
        if (app.ui.chat.IconButtonComposable.isFlagSet(mutableState)) {
            mutableIntState = this.counter;
            mutableIntState.setIntValue(mutableIntState.getIntValue() + 1);
        }
        return Unit.INSTANCE;
    }
}
