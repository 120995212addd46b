package app.ui.chats;

import androidx.compose.ui.focus.FocusRequester;

/**
 * Suspend block that requests focus once when started with $composing true. Otherwise it does
 * nothing.
 */
public final class FocusRequestCoroutine extends I2.j implements P2.e_2 {
    public final boolean $composing;
    public final FocusRequester $focusRequester;

    public FocusRequestCoroutine(boolean composing, FocusRequester focusRequester, G2.d_2 $completion) {
        super(2, $completion);
        this.$composing = composing;
        this.$focusRequester = focusRequester;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        FocusRequestCoroutine coroutine = (FocusRequestCoroutine) create((a3.C_2) obj, (G2.d_2) continuation);
        C2.B_2 unit = C2.B_2.a;
        // invokeSuspend here never suspends, so its result can be dropped and C2.B_2.a returned
        // directly.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final G2.d_2 create(Object value, G2.d_2 completion) {
        // No scope is stored, since the body never reads it.
        return new FocusRequestCoroutine($composing, $focusRequester, completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        android.support.v4.media.session.b_2.E($result);
        if ($composing) {
            this.$focusRequester.requestFocus();
        }
        return C2.B_2.a;
    }
}
