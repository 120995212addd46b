package app.ui.gifts;

import app.api.ApiClient;
import app.core.Result2;
import app.core.UnitValue;

/**
 * Fetches the gift catalog and always returns a Result2.
 */
public final class GiftFetchCoroutine extends I2.j implements P2.e_2 {
    public Object scope;
    public final ApiClient $repository;

    public GiftFetchCoroutine(ApiClient apiClient, G2.d_2 continuation) {
        super(2, continuation);
        this.$repository = apiClient;
    }

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        GiftFetchCoroutine giftFetchCoroutine = new GiftFetchCoroutine(this.$repository, continuation);
        giftFetchCoroutine.scope = obj;
        return giftFetchCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((GiftFetchCoroutine) create((a3.C_2) obj, (G2.d_2) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        try {
            obj = this.$repository.getGiftCatalog();
        } catch (Throwable th) {
            // A thrown error is stored as the result value instead of escaping.
            obj = android.support.v4.media.session.b_2.f(th);
        }
        // The value is wrapped whether the call succeeded or threw, so callers must inspect the
        // Result2.
        return new Result2(obj);
    }
}
