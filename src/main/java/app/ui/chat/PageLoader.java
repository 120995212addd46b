package app.ui.chat;

import app.api.ApiClient;

/**
 * Loads one page of a thread for a username, starting at a fixed cursor.
 */
public final class PageLoader extends I2.j implements P2.e_2 {
    public final ApiClient $repository;
    public final String $normalizedUsername;
    public final int $cursor;

    public PageLoader(int cursor, G2.d_2 continuation, String normalizedUsername, ApiClient repository) {
        super(2, continuation);
        this.$repository = repository;
        this.$normalizedUsername = normalizedUsername;
        this.$cursor = cursor;
    }

    @Override
    public final G2.d_2 create(Object object, G2.d_2 continuation) {
        return new PageLoader(this.$cursor, continuation, this.$normalizedUsername, this.$repository);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((PageLoader) create((a3.C_2) object, (G2.d_2) object2)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        H2.a_2 suspended = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(object);
        Integer cursor = new Integer(this.$cursor);
        // The page size is fixed at 50. The username goes through exactly as passed, because
        // nothing here normalizes it. The cursor is boxed, so it is never null.
        return ApiClient.loadThread$default(this.$repository, this.$normalizedUsername, 50, cursor, null, 8);
    }
}
