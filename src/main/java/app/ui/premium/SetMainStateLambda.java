/*
 * Coroutine body that sets a screen's payment state to PaymentEvent.Main and returns Unit without
 * suspending. create builds a new instance around the same MutableState for a given completion,
 * and invoke runs it at once, so each run performs exactly one write.
 */
package app.ui.premium;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.runtime.MutableState;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.UnitValue;

// SuspendLambda<kotlinx.coroutines.CoroutineScope> implements kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope>
public final class SetMainStateLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState state;

    public SetMainStateLambda(MutableState state, Continuation continuation) {
        super(2, continuation);
        this.state = state;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SetMainStateLambda(state, completion);
    }

    @Override
    public final Object invoke(Object scopeArg, Object completionArg) {
        return ((SetMainStateLambda) create((CoroutineScope) scopeArg, (Continuation) completionArg)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineSingletons unused = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(value);
        PaymentEvent event = PaymentEvent.Main;
        RoundedCornerShape cardShape = PremiumComposables.cardShape;
        // Writing through MutableState lets composables that read this state recompose with the
        // new value.
        state.setValue(event);
        return UnitValue.INSTANCE;
    }
}
