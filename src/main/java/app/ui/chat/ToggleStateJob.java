package app.ui.chat;

import androidx.compose.runtime.MutableState;

/**
 * Reports the toggle state to onResult once, when the job runs, so it reflects the state at run
 * time rather than at creation.
 */
public final class ToggleStateJob extends I2.j implements P2.e_2 {

    public final P2.c_2 onResult;

    public final MutableState state;

    public ToggleStateJob(MutableState state, P2.c_2 onResult, G2.d_2 completion) {
        super(2, completion);
        this.onResult = onResult;
        this.state = state;
    }

    @Override
    public final G2.d_2 create(Object value, G2.d_2 completion) {
        return new ToggleStateJob(this.state, this.onResult, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // The body never suspends; invoke runs it to completion and does not return its result.
        ToggleStateJob job = (ToggleStateJob) create((a3.C_2) scope, (G2.d_2) completion);
        C2.B_2 unit = C2.B_2.a;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        H2.a_2 suspended = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(result);
        this.onResult.invoke(IconButtonComposable.getToggleState(this.state));
        return C2.B_2.a;
    }
}
