package app.session;

/**
 * Coroutine job that hands the stored result string to the callback. create copies both fields
 * into a fresh job for each run.
 */
public final class InvokeCallbackJob extends I2.j implements P2.e_2 {
    public final P2.c_2 callback;
    public final String result;

    public InvokeCallbackJob(P2.c_2 callback, String result, G2.d_2 completion) {
        super(2, completion);
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final G2.d_2 create(Object value, G2.d_2 completion) {
        return new InvokeCallbackJob(this.callback, this.result, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((InvokeCallbackJob) create((a3.C_2) scope, (G2.d_2) completion)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        H2.a_2 suspended = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(result);
        this.callback.invoke(this.result);
        return C2.B_2.a;
    }
}
