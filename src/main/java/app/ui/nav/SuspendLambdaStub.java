package app.ui.nav;

/**
 * Same shape as StringSuspendLambda: the String argument is cast and then dropped, and
 * invokeSuspend only passes its input to b_2.E.
 */
public final class SuspendLambdaStub extends I2.j implements P2.e_2 {
    public SuspendLambdaStub() {
        super(2, null);
    }

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        return new SuspendLambdaStub(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A non-String first argument throws ClassCastException here. Whatever invokeSuspend
        // returns is replaced by C2.B_2.a.
        SuspendLambdaStub continuation = (SuspendLambdaStub) create((String) obj, (G2.d_2) obj2);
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

    public SuspendLambdaStub(int i, G2.d_2 continuation) {
        super(i, continuation);
    }
}
