package app.ui.chat;

import app.api.ApiClient;

/**
 * Coroutine that runs a text query through the client's default-argument helper. The constructor
 * takes the continuation first.
 */
public final class QueryTask extends I2.j implements P2.e_2 {
    public final ApiClient repository;
    public final String query;

    public QueryTask(G2.d_2 completion, String query, ApiClient repository) {
        super(2, completion);
        this.repository = repository;
        this.query = query;
    }

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        ApiClient repository = this.repository;
        // Argument order here mirrors the constructor: continuation, query, client.
        return new QueryTask(continuation, this.query, repository);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((QueryTask) create((a3.C_2) obj, (G2.d_2) obj2)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        // Every run passes 50 and two nulls, so only the query text varies between runs.
        return ApiClient.queryDefault(this.repository, this.query, 50, null, null, 12);
    }
}
