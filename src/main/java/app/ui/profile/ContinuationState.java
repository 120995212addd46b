package app.ui.profile;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Keeps the locals and resume point of loadAccounts across suspensions: accounts, loading, error,
 * context, the last result and the label.
 */
public final class ContinuationState extends ContinuationImpl {

    public ContinuationState(Continuation continuation) {
        super(continuation);
    }

    public Object result;

    public int label;

    public MutableState accounts;

    public MutableState loading;

    public MutableState error;

    public Context context;

    // Stores the result and sets the high bit of the label so loadAccounts resumes this continuation.
    @Override
    public final Object invokeSuspend(Object o) {
        this.result = o;
        this.label |= Integer.MIN_VALUE;
        // The arguments are null because a resumed call reads its values from this continuation's
        // fields.
        return AccountSwitcherKt.loadAccounts(null, null, null, null, null, this);
    }
}
