/*
 * Coroutine body that sets a Boolean MutableState to false when its reset flag is true, and leaves
 * the state untouched otherwise. It always returns Unit.
 */
package app.ui.chat;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.UnitValue;

public final class ResetFlagLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public final boolean reset;

    public final MutableState state;

    public ResetFlagLambda(boolean reset, MutableState state, Continuation continuation) {
        super(2, continuation);
        this.state = state;
        this.reset = reset;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ResetFlagLambda(this.reset, this.state, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ResetFlagLambda) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // With reset false the body does nothing, and it never sets the state to true. The value
        // written is Boolean.FALSE, so anything reading the state must expect a Boolean.
        if (this.reset) {
            this.state.setValue(Boolean.FALSE);
        }
        return UnitValue.INSTANCE;
    }
}
