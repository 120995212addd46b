package app.ui.profile;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * kotlin.coroutines.Continuation object for AccountSwitcherKt.switchAccount. Its fields keep that function's state
 * across suspensions.
 */
public final class SuspendStateMachine extends ContinuationImpl {
    public Context $context;
    public Function1 $onAction;
    public Function0 $onLoaded;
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
