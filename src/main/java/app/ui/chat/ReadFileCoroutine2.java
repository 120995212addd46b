package app.ui.chat;

import java.io.File;

/**
 * Hands a File built from the stored path to a call and returns its result.
 */
public final class ReadFileCoroutine2 extends I2.j implements P2.e_2 {

    public final String path;

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        return new ReadFileCoroutine2(this.path, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReadFileCoroutine2) create(obj, (G2.d_2) obj2)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object current) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(current);
        // There is no try block, so a failure here goes straight to the caller.
        return N2.l_2.T(new File(this.path));
    }

    public ReadFileCoroutine2(String str, G2.d_2 continuation) {
        super(2, continuation);
        this.path = str;
    }
}
