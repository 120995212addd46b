package app.ui.nav;

import app.api.ApiClient;

/**
 * Returns the result of ApiClient.connect for query as the coroutine result.
 */
public final class FetchPageSuspend extends I2.j implements P2.e_2 {

    public final ApiClient apiClient;

    public final String query;

    /**
     * The continuation comes first in this constructor, unlike the other classes here; create
     * keeps that order.
     */
    public FetchPageSuspend(G2.d_2 continuation, String query, ApiClient apiClient) {
        super(2, continuation);
        this.apiClient = apiClient;
        this.query = query;
    }

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        ApiClient apiClient = this.apiClient;
        return new FetchPageSuspend(continuation, this.query, apiClient);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FetchPageSuspend) create((a3.C_2) obj, (G2.d_2) obj2)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        // Any exception from connect propagates to the caller of invokeSuspend.
        return ApiClient.connect(this.apiClient, null, this.query, 1);
    }
}
