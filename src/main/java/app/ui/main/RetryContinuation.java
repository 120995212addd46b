package app.ui.main;

import androidx.compose.runtime.MutableState;

import G2.d_2;
import I2.c_2;

public final class RetryContinuation extends c_2 {
    public MutableState firstState;
    public int labelBits;
    public Object result;
    public MutableState savedState;
    public MutableState secondState;

    public RetryContinuation(d_2 continuation) {
        super(continuation);
    }

    // Stores the result, flags the resumed state and re-enters the suspending call.
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing in the top bit makes labelBits negative while the lower bits keep their value.
        this.labelBits |= Integer.MIN_VALUE;
        // Every argument except this continuation is passed as null on re-entry.
        return MainShellComposables.checkPhoneExists(null, null, null, null, this);
    }
}
