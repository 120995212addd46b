package app.ui.chat;

import android.support.v4.media.session.b_2;

import androidx.compose.runtime.MutableState;
import app.coroutine.context.Continuation;
import app.coroutines.SuspendLambda;
import app.core.UnitValue;
import coroutines.internal.CoroutineSingletons;
import scopes.CoroutineScope;
import functions.ActionCallback;
import functions.Function2;

/**
 * Coroutine body that marks the state as set and notifies the listener, but only when constructed
 * with $stateAlreadySet true.
 */
public final class FlagSetterCoroutine extends SuspendLambda implements Function2 {
    public final ActionCallback $onSet;
    public final boolean $stateAlreadySet;
    public final MutableState<Boolean> $stateSet;

    public FlagSetterCoroutine(boolean z, ActionCallback actionCallback, MutableState<Boolean> mutableState, Continuation continuation) {
        super(2, continuation);
        this.$stateAlreadySet = z;
        this.$onSet = actionCallback;
        this.$stateSet = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ActionCallback actionCallback = this.$onSet;
        MutableState<Boolean> mutableState = this.$stateSet;
        return new FlagSetterCoroutine(this.$stateAlreadySet, actionCallback, mutableState, continuation);
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The result of invokeSuspend is discarded and Unit is returned. This only holds because
        // the body never suspends.
        FlagSetterCoroutine coroutine = (FlagSetterCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        UnitValue unitValue = UnitValue.INSTANCE;
        coroutine.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        b_2.E(obj);
        if (this.$stateAlreadySet) {
            // The state becomes true before the callback runs, so $onSet already sees it as set.
            this.$stateSet.setValue(Boolean.TRUE);
            this.$onSet.invoke();
        }
        return UnitValue.INSTANCE;
    }
}
