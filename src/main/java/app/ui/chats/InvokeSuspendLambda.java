/*
 * Runs a plain Function0 as a coroutine body. The SuspendLambda has arity 2, taking a
 * CoroutineScope and a Continuation. Its invokeSuspend calls the action once and completes with
 * Unit without suspending.
 */
package app.ui.chats;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class InvokeSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 action;

    public InvokeSuspendLambda(Function0 action, Continuation continuation) {
        super(2, continuation);
        this.action = action;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new InvokeSuspendLambda(action, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Creates a new instance, runs invokeSuspend directly with Unit, and returns Unit whatever
        // invokeSuspend returned.
        InvokeSuspendLambda lambda = (InvokeSuspendLambda) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the resume result carries a failure, it is rethrown before the action runs.
        kotlin.ResultKt.throwOnFailure(result);
        action.invoke();
        return Unit.INSTANCE;
    }
}
