package app.ui.nav;

import androidx.compose.animation.core.CubicBezierEasing;
import androidx.compose.runtime.MutableState;

/**
 * Writes a pending text into state once, calling onConsumed first.
 */
public final class SetStateSuspend extends I2.j implements P2.e_2 {

    public final String text;

    public final P2.a_2 onConsumed;

    public final MutableState state;

    public SetStateSuspend(String text, P2.a_2 onConsumed, MutableState state, G2.d_2 continuation) {
        super(2, continuation);
        this.text = text;
        this.onConsumed = onConsumed;
        this.state = state;
    }

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        P2.a_2 actionCallback = this.onConsumed;
        return new SetStateSuspend(this.text, actionCallback, this.state, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SetStateSuspend) create((a3.C_2) obj, (G2.d_2) obj2)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        String text = this.text;
        // A null text becomes "", so null and empty take the same h0 path and leave state
        // unchanged.
        String string = text != null ? Y2.k_2.F0(text).toString() : null;
        if (string == null) {
            string = "";
        }
        if (Y2.k_2.h0(string)) {
            return C2.B_2.a;
        }
        this.onConsumed.invoke();
        CubicBezierEasing easing = ChatAppKt.easing;
        // state receives the F0 output rather than the raw text.
        this.state.setValue(string);
        return C2.B_2.a;
    }
}
