/*
 * A coroutine body that requests focus on the stored FocusRequester and finishes with Unit. create
 * makes a fresh instance holding the same requester and bound to the new continuation. invoke
 * builds that instance and runs its body at once.
 */
package app.ui.chat;

import kotlin.ResultKt;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Корутина для навешивания фокуса.
 */
public final class FocusRequestContinuation extends SuspendLambda implements Function2<Object, Object, Object> {

    public final FocusRequester focusRequester;

    public FocusRequestContinuation(FocusRequester focusRequester, Continuation continuation) {
        super(2, continuation);
        this.focusRequester = focusRequester;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is dropped, because the body does not use it.
        return new FocusRequestContinuation(this.focusRequester, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        FocusRequestContinuation continuation = (FocusRequestContinuation) create((CoroutineScope) p1, (Continuation) p2);
        Unit unitValue = Unit.INSTANCE;
        // The body never suspends, so the focus request has already been made when invoke returns
        // Unit.
        continuation.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value the coroutine resumed with is a failure result, before focus is
        // requested.
        ResultKt.throwOnFailure(obj);
        this.focusRequester.requestFocus();
        return Unit.INSTANCE;
    }
}
