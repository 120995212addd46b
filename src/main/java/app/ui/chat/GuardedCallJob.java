package app.ui.chat;

import app.api.ApiClient;

/**
 * Loads a user's stories; no exception from the call escapes this job.
 */
public final class GuardedCallJob extends I2.j implements P2.e_2 {

    public final ApiClient api;

    public final int userId;

    public Object scope;

    public GuardedCallJob(ApiClient api, int userId, G2.d_2 completion) {
        super(2, completion);
        this.api = api;
        this.userId = userId;
    }

    @Override
    public final G2.d_2 create(Object scope, G2.d_2 completion) {
        GuardedCallJob guardedCallJob = new GuardedCallJob(this.api, this.userId, completion);
        guardedCallJob.scope = scope;
        return guardedCallJob;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((GuardedCallJob) create((a3.C_2) scope, (G2.d_2) completion)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        H2.a_2 suspended = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(result);
        a3.C_2 coroutineScope = (a3.C_2) this.scope;
        ApiClient apiClient = this.api;
        int userId = this.userId;
        try {
            result = apiClient.getUserStories(userId);
        } catch (Throwable error) {
            result = android.support.v4.media.session.b_2.f(error);
        }
        // A failed call yields an empty list
        return result instanceof C2.l_2 ? D2.D_2.x : result;
    }
}
