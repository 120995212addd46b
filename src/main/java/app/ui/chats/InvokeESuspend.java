package app.ui.chats;

import app.api.ApiClient;

/**
 * Coroutine body that returns the business account from the repository.
 */
public final class InvokeESuspend extends I2.j implements P2.e_2 {
    public final ApiClient repository;

    public InvokeESuspend(ApiClient repository, G2.d_2 continuation) {
        this.repository = repository;
        super(2, continuation);
    }

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 coroutineScope) {
        return new InvokeESuspend(repository, coroutineScope);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((InvokeESuspend) create((a3.C_2) coroutineScope, (G2.d_2) continuation)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;

        android.support.v4.media.session.b_2.E(result);
        // getBusinessAccount gets no continuation, so the call completes before this body returns
        // its result unchanged.
        return repository.getBusinessAccount();
    }
}
