package app.ui.chat;

import androidx.compose.runtime.MutableState;

/**
 * Coroutine that resets the captured state to null, so readers of that state must handle null.
 */
public final class ClearStateTask extends I2.j implements P2.e_2 {
    public final MutableState state;

    public ClearStateTask(MutableState state, G2.d_2 completion) {
        super(2, completion);
        this.state = state;
    }

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        return new ClearStateTask(this.state, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The result of invokeSuspend is dropped, and invoke always returns the same constant.
        ClearStateTask task = (ClearStateTask) create((a3.C_2) obj, (G2.d_2) obj2);
        C2.B_2 unit = C2.B_2.a;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        this.state.setValue(null);
        return C2.B_2.a;
    }
}
