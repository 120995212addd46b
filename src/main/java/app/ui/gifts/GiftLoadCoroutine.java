package app.ui.gifts;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import java.util.List;

import app.api.ApiClient;
import app.core.Failure;
import app.core.UnitValue;

/**
 * Loads Premium info for the peer, using the username held in state when the coroutine runs.
 */
public final class GiftLoadCoroutine extends I2.j implements P2.e_2 {
    public Object scope;
    public final int $appPeerId;
    public final ApiClient $repository;
    public final MutableState $username;

    public GiftLoadCoroutine(ApiClient apiClient, int i, MutableState mutableState, G2.d_2 continuation) {
        super(2, continuation);
        this.$repository = apiClient;
        this.$appPeerId = i;
        this.$username = mutableState;
    }

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        GiftLoadCoroutine giftLoadCoroutine = new GiftLoadCoroutine(this.$repository, this.$appPeerId, this.$username, continuation);
        // Keeps the launch scope on the new instance. Each launch gets a fresh copy built from the
        // captured values.
        giftLoadCoroutine.scope = obj;
        return giftLoadCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((GiftLoadCoroutine) create((a3.C_2) obj, (G2.d_2) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        State state = this.$username;
        Object result;
        try {
            List list = GiftCardKt.rarityFilters;
            result = this.$repository.loadPremiumInfo(this.$appPeerId, (String) state.getValue());
        } catch (Throwable th) {
            // Any Throwable becomes a Failure-style value rather than propagating.
            result = android.support.v4.media.session.b_2.f(th);
        }
        // Failures become null, so callers cannot tell a failed load from a null result.
        if (!(result instanceof Failure)) {
            return result;
        }
        return null;
    }
}
