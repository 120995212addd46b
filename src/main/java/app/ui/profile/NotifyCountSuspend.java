package app.ui.profile;

import app.api.ApiClient;

/**
 * Calls clearGroupHistory with sessionId. create carries both fields into a fresh instance.
 */
public final class NotifyCountSuspend extends I2.j implements P2.e_2 {
    public final ApiClient repository;
    public final int sessionId;

    public NotifyCountSuspend(ApiClient apiClient, int i, G2.d_2 continuation) {
        super(2, continuation);
        this.repository = apiClient;
        this.sessionId = i;
    }

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        return new NotifyCountSuspend(this.repository, this.sessionId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        NotifyCountSuspend task = (NotifyCountSuspend) create((a3.C_2) obj, (G2.d_2) obj2);
        C2.B_2 unit = C2.B_2.a;
        // The body runs at once, and invoke returns unit, discarding what clearGroupHistory
        // returns.
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        this.repository.clearGroupHistory(this.sessionId);
        return C2.B_2.a;
    }
}
