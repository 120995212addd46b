package app.ui.chat;

import app.api.ApiClient;
import app.core.UnitValue;
import android.support.v4.media.session.b_2;

/**
 * Coroutine body that loads results for query through loadThread at the stored page.
 */
public final class RetrySearchAction extends I2.j implements P2.e_2 {
    public final ApiClient repository;
    public final String query;
    public final Integer page;

    /**
     * Parameter order (completion, page, query, repository) differs from field order, and create
     * relies on it.
     */
    public RetrySearchAction(G2.d_2 completion, Integer page, String query, ApiClient repository) {
        super(2, completion);
        this.repository = repository;
        this.query = query;
        this.page = page;
    }

    @Override
    public final G2.d_2 create(Object value, G2.d_2 completion) {
        return new RetrySearchAction(completion, page, query, repository);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((RetrySearchAction) create((a3.C_2) scope, (G2.d_2) completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        H2.a_2 primary = H2.a_2.COROUTINE_SUSPENDED;
        b_2.E(result);
        // Page goes in the fifth argument as given and may be null, with the fourth left null. The
        // values 40 and 4 pass through unchanged.
        return ApiClient.loadThread(repository, query, 40, null, page, 4);
    }
}
