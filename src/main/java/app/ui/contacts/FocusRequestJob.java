/*
 * Coroutine body that moves focus to a FocusRequester when shouldFocus is true. invoke builds a
 * fresh instance through create and runs it to completion at once, without suspending.
 */
package app.ui.contacts;

import kotlin.ResultKt;

import app.core.UnitValue;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FocusRequestJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean shouldFocus;
    public final androidx.compose.ui.focus.FocusRequester requester;

    public FocusRequestJob(boolean shouldFocus, androidx.compose.ui.focus.FocusRequester requester, Continuation continuation) {
        super(2, continuation);
        this.shouldFocus = shouldFocus;
        this.requester = requester;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new FocusRequestJob(shouldFocus, requester, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The scope argument is only cast, and this job keeps no reference to it.
        FocusRequestJob job = (FocusRequestJob) create((CoroutineScope) scope, (Continuation) continuation);
        UnitValue unit = UnitValue.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result is rethrown before focus is requested.
        ResultKt.throwOnFailure(result);
        // With shouldFocus false, the requester is not touched and the job just returns Unit.
        if (shouldFocus) {
            requester.requestFocus();
        }
        return UnitValue.INSTANCE;
    }
}
