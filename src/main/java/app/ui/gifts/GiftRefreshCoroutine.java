package app.ui.gifts;

import app.api.ApiClient;
import app.core.UnitValue;

/**
 * Fetches data for one peer. It has no try/catch, so an exception propagates to whoever launched
 * it.
 */
public final class GiftRefreshCoroutine extends I2.j implements P2.e_2 {
    public final ApiClient $repository;
    public final int $appPeerId;

    public GiftRefreshCoroutine(ApiClient apiClient, int i, G2.d_2 continuation) {
        super(2, continuation);
        this.$repository = apiClient;
        this.$appPeerId = i;
    }

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        // Unlike the sibling coroutines, it does not keep the scope argument.
        return new GiftRefreshCoroutine(this.$repository, this.$appPeerId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((GiftRefreshCoroutine) create((a3.C_2) obj, (G2.d_2) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        return this.$repository.loadForPeer(this.$appPeerId);
    }
}
