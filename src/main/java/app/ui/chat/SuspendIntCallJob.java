package app.ui.chat;

import app.api.ApiClient;

/**
 * Runs blockUser for userId; the call is not wrapped, so its exceptions reach whoever runs this
 * job.
 */
public final class SuspendIntCallJob extends I2.j implements P2.e_2 {

    public final ApiClient api;

    public final int userId;

    public SuspendIntCallJob(ApiClient api, int userId, G2.d_2 completion) {
        super(2, completion);
        this.api = api;
        this.userId = userId;
    }

    @Override
    public final G2.d_2 create(Object value, G2.d_2 completion) {
        // The value argument is ignored; each run gets a fresh instance.
        return new SuspendIntCallJob(this.api, this.userId, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SuspendIntCallJob) create((a3.C_2) scope, (G2.d_2) completion)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        H2.a_2 suspended = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(result);
        return this.api.blockUser(this.userId);
    }
}
