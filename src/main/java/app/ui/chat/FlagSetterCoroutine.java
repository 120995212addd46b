/*
 * Coroutine step that acts only when a boolean captured at construction is true: it then sets a
 * MutableState flag to true and runs a callback. When the boolean is false, the body does nothing.
 * create clones the captured values onto a new continuation. invoke runs the clone's invokeSuspend
 * directly and returns Unit whatever that call returns.
 */
package app.ui.chat;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import androidx.compose.runtime.MutableState;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.UnitValue;

public final class FlagSetterCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 $onSet;
    /**
     * Decides the whole outcome and stays fixed for this instance and every clone made by create.
     */
    public final boolean $stateAlreadySet;
    public final MutableState<Boolean> $stateSet;

    public FlagSetterCoroutine(boolean z, Function0 actionCallback, MutableState<Boolean> mutableState, Continuation continuation) {
        super(2, continuation);
        this.$stateAlreadySet = z;
        this.$onSet = actionCallback;
        this.$stateSet = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Function0 actionCallback = this.$onSet;
        MutableState<Boolean> mutableState = this.$stateSet;
        return new FlagSetterCoroutine(this.$stateAlreadySet, actionCallback, mutableState, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        FlagSetterCoroutine coroutine = (FlagSetterCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        UnitValue unitValue = UnitValue.INSTANCE;
        coroutine.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The flag is written before the callback runs, so the callback already sees it as true.
        if (this.$stateAlreadySet) {
            this.$stateSet.setValue(Boolean.TRUE);
            this.$onSet.invoke();
        }
        return UnitValue.INSTANCE;
    }
}
