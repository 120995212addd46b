package app.ui.nav;

/**
 * The String argument is cast in invoke but never stored. invokeSuspend only hands its input to
 * b_2.E and returns.
 */
public final class StringSuspendLambda extends I2.j implements P2.e_2 {
    public StringSuspendLambda() {
        super(2, null);
    }

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        return new StringSuspendLambda(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The result of invokeSuspend is discarded, and invoke always returns C2.B_2.a. A
        // non-String first argument throws ClassCastException.
        StringSuspendLambda continuation = (StringSuspendLambda) create((String) obj, (G2.d_2) obj2);
        C2.B_2 unitValue = C2.B_2.a;
        continuation.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        return C2.B_2.a;
    }

    public StringSuspendLambda(int i, G2.d_2 continuation) {
        super(i, continuation);
    }
}
