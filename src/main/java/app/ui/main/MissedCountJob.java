package app.ui.main;

import app.api.ApiClient;

/**
 * This coroutine body takes two arguments. Each start gets a fresh instance holding the same
 * ApiClient.
 */
public final class MissedCountJob extends I2.j implements P2.e_2 {
    public final ApiClient $api;

    public MissedCountJob(ApiClient apiClient, G2.d_2 continuation) {
        super(2, continuation);
        this.$api = apiClient;
    }

    @Override
    public final G2.d_2 create(Object value, G2.d_2 completion) {
        return new MissedCountJob(this.$api, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((MissedCountJob) create((a3.C_2) scope, (G2.d_2) completion)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        H2.a_2 suspended = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(result);
        // Only the history request with limit=1 is read. optInt yields 0 when missedCount is
        // absent or not numeric.
        int missedCount = this.$api.fetchJson("/calls.php?action=history&limit=1").optInt("missedCount");
        // A negative count is reported as zero.
        int count = missedCount < 0 ? 0 : missedCount;
        return new Integer(count);
    }
}
