/*
 * Wraps a single no-argument callback as a coroutine body so it can run inside a coroutine scope.
 * create binds a copy to a new continuation. invoke builds that copy and calls its invokeSuspend,
 * which rethrows a failed resume result and otherwise runs the callback once.
 */
package app.ui.chat;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.UnitValue;

public final class InvokeActionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 $action;

    public InvokeActionCoroutine(Function0 actionCallback, Continuation continuation) {
        super(2, continuation);
        this.$action = actionCallback;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new InvokeActionCoroutine(this.$action, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        InvokeActionCoroutine coroutine = (InvokeActionCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        UnitValue unitValue = UnitValue.INSTANCE;
        coroutine.invokeSuspend(unitValue);
        // The value returned by invokeSuspend is discarded and Unit is returned instead; this body
        // has no suspension point.
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Any exception thrown by the callback propagates out of invokeSuspend.
        this.$action.invoke();
        return UnitValue.INSTANCE;
    }
}
