package app.ui.chat;

import androidx.compose.runtime.MutableIntState;

/**
 * Coroutine that sets the captured MutableIntState to 0 and finishes without suspending.
 */
public final class ResetIntStateJob extends I2.j implements P2.e_2
{
    public final MutableIntState state;

    public ResetIntStateJob(MutableIntState mutableIntState, G2.d_2 continuation)
    {
        super(2, continuation);
        state = mutableIntState;
    }

    @Override
    public final Object invoke(Object scope, Object completion)
    {
        return ((ResetIntStateJob)create((a3.C_2)scope, (G2.d_2)completion)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final G2.d_2 create(Object value, G2.d_2 continuation)
    {
        // The new job shares the same state instance, so any copy resets the same value.
        return new ResetIntStateJob(state, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        H2.a_2 suspended = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(result);
        state.setIntValue(0);
        return C2.B_2.a;
    }
}
