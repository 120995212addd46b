package app.ui.chat;

import android.support.v4.media.session.b_2;

import app.coroutine.context.Continuation;
import app.coroutines.SuspendLambda;
import app.core.UnitValue;
import coroutines.internal.CoroutineSingletons;
import scopes.CoroutineScope;
import functions.ActionCallback;
import functions.Function2;

/**
 * Coroutine body that calls $action exactly once without suspending.
 */
public final class InvokeActionCoroutine extends SuspendLambda implements Function2 {
    public final ActionCallback $action;

    public InvokeActionCoroutine(ActionCallback actionCallback, Continuation continuation) {
        super(2, continuation);
        this.$action = actionCallback;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new InvokeActionCoroutine(this.$action, continuation);
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // A new instance is created per start, and the result of invokeSuspend is replaced by
        // Unit.
        InvokeActionCoroutine coroutine = (InvokeActionCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        UnitValue unitValue = UnitValue.INSTANCE;
        coroutine.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        b_2.E(obj);
        // Runs on whatever dispatcher the launching scope supplies. Any exception from the action
        // propagates out of the coroutine.
        this.$action.invoke();
        return UnitValue.INSTANCE;
    }
}
