package app.ui.chat;

import app.api.ApiClient;

/**
 * Fetches one item by id from the repository.
 */
public final class ItemFetcher extends I2.j implements P2.e_2 {
    public final ApiClient repository;
    public final int id;

    public ItemFetcher(ApiClient repository, int id, G2.d_2 continuation) {
        super(2, continuation);
        this.repository = repository;
        this.id = id;
    }

    @Override
    public final G2.d_2 create(Object object, G2.d_2 continuation) {
        return new ItemFetcher(this.repository, this.id, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((ItemFetcher) create((a3.C_2) object, (G2.d_2) object2)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        H2.a_2 suspended = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(object);
        // The fetch runs inline on the running thread. Its result is returned unchanged, null
        // included.
        return this.repository.fetchItem(this.id);
    }
}
