package app.ui.main;

import app.api.ApiClient;

/**
 * This coroutine body takes two arguments. Each start gets a fresh instance holding the same
 * ApiClient.
 */
public final class CountJob extends I2.j implements P2.e_2 {
    public final ApiClient $api;

    public CountJob(ApiClient apiClient, G2.d_2 continuation) {
        super(2, continuation);
        this.$api = apiClient;
    }

    @Override
    public final G2.d_2 create(Object value, G2.d_2 completion) {
        return new CountJob(this.$api, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((CountJob) create((a3.C_2) scope, (G2.d_2) completion)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        H2.a_2 suspended = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(result);
        // The count is boxed and returned as is, with no clamping of negative values.
        return new Integer(this.$api.getMissedCallsCount());
    }
}
