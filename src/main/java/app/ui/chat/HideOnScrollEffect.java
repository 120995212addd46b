/*
 * One-shot check that can hide an element. If visibleState is true and the offset has moved no
 * more than threshold past baseline, visibleState is set to false. It never sets the state back to
 * true; that must happen elsewhere.
 */
package app.ui.chat;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import app.core.UnitValue;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class HideOnScrollEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableIntState offsetState;
    public final int threshold;
    public final int baseline;
    public final MutableState visibleState;

    public HideOnScrollEffect(int i, int i2, MutableState mutableState, MutableIntState mutableIntState, Continuation continuation) {
        super(2, continuation);
        this.threshold = i;
        this.baseline = i2;
        this.visibleState = mutableState;
        this.offsetState = mutableIntState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new HideOnScrollEffect(this.threshold, this.baseline, this.visibleState, this.offsetState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((HideOnScrollEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // The test is threshold >= offset - baseline. With threshold 10 and baseline 100, an
        // offset of 105 gives 5, so the element is hidden. An offset of 120 gives 20, so it stays
        // visible. An offset below baseline gives a negative difference and also hides it.
        if (((Boolean) this.visibleState.getValue()).booleanValue() && this.threshold >= this.offsetState.getIntValue() - this.baseline) {
            this.visibleState.setValue(Boolean.FALSE);
        }
        return UnitValue.INSTANCE;
    }
}
