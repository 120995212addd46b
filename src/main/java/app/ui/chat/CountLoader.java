package app.ui.chat;

import app.api.ApiClient;

/**
 * Asks the repository for a single count and hands it back as the result of the run.
 */
public final class CountLoader extends I2.j implements P2.e_2 {
    public final ApiClient $repository;

    public CountLoader(ApiClient repository, G2.d_2 continuation) {
        super(2, continuation);
        this.$repository = repository;
    }

    @Override
    public final G2.d_2 create(Object object, G2.d_2 continuation) {
        return new CountLoader(this.$repository, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CountLoader) create((a3.C_2) obj, (G2.d_2) obj2)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H2.a_2 suspended = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        // The call runs inline on whatever thread runs this block. The int comes back boxed, so
        // callers must cast the Object result to Integer.
        int count = this.$repository.loadCount();
        return new Integer(count);
    }
}
