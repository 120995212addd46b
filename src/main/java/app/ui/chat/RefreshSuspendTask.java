package app.ui.chat;

import app.api.ApiClient;

/**
 * Coroutine body of arity two that returns getBusinessAccount's result. It runs in one step with
 * no suspension point of its own.
 */
public final class RefreshSuspendTask extends I2.j implements P2.e_2 {
    public final ApiClient repository;

    public RefreshSuspendTask(ApiClient repository, G2.d_2 completion) {
        super(2, completion);
        this.repository = repository;
    }

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        // Each run gets a fresh task that shares the same client.
        return new RefreshSuspendTask(this.repository, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RefreshSuspendTask) create((a3.C_2) obj, (G2.d_2) obj2))
            .invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        return this.repository.getBusinessAccount();
    }
}
