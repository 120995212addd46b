package app.ui.chat;

import app.api.ApiClient;

/**
 * Fetches the status of inviteId.
 */
public final class SuspendIndexedCallJob extends I2.j implements P2.e_2 {

    public final ApiClient api;

    public final Integer inviteId;

    public SuspendIndexedCallJob(ApiClient api, Integer inviteId, G2.d_2 completion) {
        super(2, completion);
        this.api = api;
        this.inviteId = inviteId;
    }

    @Override
    public final G2.d_2 create(Object value, G2.d_2 completion) {
        return new SuspendIndexedCallJob(this.api, this.inviteId, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SuspendIndexedCallJob) create((a3.C_2) scope, (G2.d_2) completion)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        H2.a_2 suspended = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(result);
        // inviteId is unboxed when the job runs, so a null id throws NullPointerException here
        // rather than at construction.
        return this.api.getInviteStatus(this.inviteId.intValue());
    }
}
