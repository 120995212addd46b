package app.ui.chat;

import app.api.ApiClient;

/**
 * Coroutine that requests one record by integer id and returns the client's result as is.
 */
public final class RequestByIdTask extends I2.j implements P2.e_2 {
    public final ApiClient repository;
    public final int id;

    public RequestByIdTask(ApiClient repository, int id, G2.d_2 completion) {
        super(2, completion);
        this.repository = repository;
        this.id = id;
    }

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        return new RequestByIdTask(this.repository, this.id, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke returns invokeSuspend's result, unlike the apply, clear and save tasks, which
        // drop it.
        return ((RequestByIdTask) create((a3.C_2) obj, (G2.d_2) obj2)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        return this.repository.requestById(this.id);
    }
}
