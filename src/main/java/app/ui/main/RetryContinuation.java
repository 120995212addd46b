/*
 * Continuation frame for the suspending MainShellComposables.checkPhoneExists call. It keeps three
 * state references, the last resumed value and a label word between suspensions.
 */
package app.ui.main;

import androidx.compose.runtime.MutableState;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RetryContinuation extends ContinuationImpl {
    public MutableState firstState;
    public int labelBits;
    public Object result;
    public MutableState savedState;
    public MutableState secondState;

    public RetryContinuation(Continuation continuation) {
        super(continuation);
    }

    // Stores the result, flags the resumed state and re-enters the suspending call.
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORing with Integer.MIN_VALUE sets only the top bit, so the low bits of labelBits stay
        // readable; for example, 1 becomes 0x80000001.
        this.labelBits |= Integer.MIN_VALUE;
        return MainShellComposables.checkPhoneExists(null, null, null, null, this);
    }
}
