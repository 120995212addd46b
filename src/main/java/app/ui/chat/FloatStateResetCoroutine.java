package app.ui.chat;

import androidx.compose.runtime.MutableFloatState;

/**
 * Sets the captured float state to 1.0 on every run, whatever it held before.
 */
public final class FloatStateResetCoroutine extends I2.j implements P2.e_2 {

    public final MutableFloatState floatState;

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        return new FloatStateResetCoroutine(this.floatState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The value from invokeSuspend is dropped and the fixed value is returned instead.
        FloatStateResetCoroutine coroutine = (FloatStateResetCoroutine) create(obj, (G2.d_2) obj2);
        C2.B_2 unit = C2.B_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object current) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(current);
        C2.o_2 client = PhotoViewer.httpClient;
        this.floatState.setFloatValue(1.0f);
        return C2.B_2.a;
    }

    public FloatStateResetCoroutine(MutableFloatState mutableFloatState, G2.d_2 continuation) {
        super(2, continuation);
        this.floatState = mutableFloatState;
    }
}
