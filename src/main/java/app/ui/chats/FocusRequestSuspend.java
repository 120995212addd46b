/*
 * A coroutine body that, when launched, requests focus on the stored FocusRequester if shouldFocus
 * is true and otherwise does nothing. It never suspends, so it finishes within its first step.
 */
package app.ui.chats;

import kotlin.ResultKt;

import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FocusRequestSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean shouldFocus;
    public final FocusRequester focusRequester;

    public FocusRequestSuspend(boolean z, FocusRequester focusRequester, Continuation continuation) {
        super(2, continuation);
        this.shouldFocus = z;
        this.focusRequester = focusRequester;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // create copies both fields into a new instance bound to the given continuation, so each
        // launch runs on its own instance. The scope argument is ignored.
        return new FocusRequestSuspend(this.shouldFocus, this.focusRequester, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance through create and runs its body directly, returning Unit.
        FocusRequestSuspend suspend = (FocusRequestSuspend) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        suspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in as the resume value is rethrown before any focus request is made.
        ResultKt.throwOnFailure(obj);
        if (this.shouldFocus) {
            this.focusRequester.requestFocus();
        }
        return Unit.INSTANCE;
    }
}
