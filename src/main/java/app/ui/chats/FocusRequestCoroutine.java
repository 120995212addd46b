/*
 * Suspend block that asks a FocusRequester for focus, but only when the captured $composing flag
 * is true. invoke builds a fresh instance through create and runs it at once.
 */
package app.ui.chats;

import androidx.compose.ui.focus.FocusRequester;

public final class FocusRequestCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final boolean $composing;
    public final FocusRequester $focusRequester;

    /**
     * The arity 2 given to super matches Function2, whose two arguments are the scope and the
     * continuation.
     */
    public FocusRequestCoroutine(boolean composing, FocusRequester focusRequester, kotlin.coroutines.Continuation $completion) {
        super(2, $completion);
        this.$composing = composing;
        this.$focusRequester = focusRequester;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        FocusRequestCoroutine coroutine = (FocusRequestCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // invokeSuspend here never suspends, so its result can be dropped and kotlin.Unit.INSTANCE returned
        // directly.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // The scope argument is dropped; only the two captured values and the new completion are
        // kept.
        return new FocusRequestCoroutine($composing, $focusRequester, completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // If the resume value carries a failure, it is rethrown before any work happens.
        kotlin.ResultKt.throwOnFailure($result);
        // When $composing is false, nothing is requested and the block still returns
        // kotlin.Unit.INSTANCE.
        if ($composing) {
            this.$focusRequester.requestFocus();
        }
        return kotlin.Unit.INSTANCE;
    }
}
