/*
 * A coroutine body that, while the screen is visible, marks an ad as shown at most once. It reads
 * three states and, only when the ad state is false, a result exists and the plan state is
 * PaymentEvent.Main, sets shownFlag and passes onShown to PremiumComposables.setFlag with true.
 * create copies every captured state into a new instance bound to the given completion, and invoke
 * builds that copy and runs it at once. The body has no suspension point, so one call runs it to
 * the end.
 */
package app.ui.premium;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.UnitValue;

// SuspendLambda<kotlinx.coroutines.CoroutineScope> implements kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope>
public final class CheckAdReadyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean isVisible;
    public final MutableState adState;
    public final MutableState adResult;
    public final MutableState planState;
    public final MutableState shownFlag;
    public final MutableState onShown;

    public CheckAdReadyCoroutine(boolean isVisible, MutableState adState, MutableState adResult, MutableState planState, MutableState shownFlag, MutableState onShown, Continuation continuation) {
        super(2, continuation);
        this.isVisible = isVisible;
        this.adState = adState;
        this.adResult = adResult;
        this.planState = planState;
        this.shownFlag = shownFlag;
        this.onShown = onShown;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The scope argument is ignored; only the completion changes between copies.
        return new CheckAdReadyCoroutine(isVisible, adState, adResult, planState, this.shownFlag, this.onShown, completion);
    }

    @Override
    public final Object invoke(Object scopeArg, Object completionArg) {
        return ((CheckAdReadyCoroutine) create((CoroutineScope) scopeArg, (Continuation) completionArg)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineSingletons unused = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed value carries a failure; the Unit that invoke passes goes
        // straight through.
        ResultKt.throwOnFailure(value);
        if (!isVisible) {
        } else {
            State adState = this.adState;
            RoundedCornerShape cardShape = PremiumComposables.cardShape;
            // Any one of these leaves all state untouched: the ad state already true, no result
            // yet, or a plan other than Main. adState must hold a non-null Boolean, since unboxing
            // null throws.
            if (((Boolean) adState.getValue()) || adResult.getValue() == null || planState.getValue() != PaymentEvent.Main) {
            } else if (!((Boolean) shownFlag.getValue())) {
                shownFlag.setValue(true);
                PremiumComposables.setFlag(onShown, true);
            }
        }
        // Unit is returned on every path, including when not visible.
        return UnitValue.INSTANCE;
    }
}
