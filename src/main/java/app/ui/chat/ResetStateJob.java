package app.ui.chat;

import androidx.compose.runtime.MutableState;

/**
 * Coroutine that passes the captured state and false to IconButtonComposable.setFlag, then
 * finishes.
 */
public final class ResetStateJob extends I2.j implements P2.e_2 {
    public final MutableState state;

    @Override
    public final Object invokeSuspend(Object result) {
        H2.a_2 suspended = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(result);
        IconButtonComposable.setFlag(this.state, false);
        return C2.B_2.a;
    }

    @Override
    public final G2.d_2 create(Object value, G2.d_2 completion) {
        // Each copy made by create shares the same MutableState instance.
        return new ResetStateJob(this.state, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ResetStateJob)this.create((a3.C_2) scope, (G2.d_2)completion)).invokeSuspend(C2.B_2.a);
    }

    public ResetStateJob(MutableState state, G2.d_2 completion) {
        super(2, completion);
        this.state = state;
    }
}
