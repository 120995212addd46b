package app.ui.profile;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import app.coroutine.context.Continuation;
import app.coroutines.InterceptedContinuation;
import app.functions.ActionCallback;
import app.functions.ValueCallback;

/**
 * Continuation object for AccountSwitcherKt.switchAccount. Its fields keep that function's state
 * across suspensions.
 */
public final class SuspendStateMachine extends InterceptedContinuation {
    public Context $context;
    public ValueCallback $onAction;
    public ActionCallback $onLoaded;
    public MutableState $state;
    public MutableState $visible;
    public Object result;
    public int label;

    public SuspendStateMachine(Continuation continuation) {
        super(continuation);
    }

    // Stores the resumed result, flags the label and re-enters the suspend function
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells switchAccount that it is being resumed through this object rather
        // than called afresh.
        this.label |= Integer.MIN_VALUE;
        return AccountSwitcherKt.switchAccount(null, null, null, null, null, null, this);
    }
}
