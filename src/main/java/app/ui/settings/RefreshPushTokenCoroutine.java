package app.ui.settings;

import android.content.Context;

import app.api.ApiClient;

import me.twin.app.push.TwinPush;

/**
 * Asks TwinPush to refresh the token and register it through ApiClient. No result is checked here,
 * so failures show up only as exceptions thrown from that call.
 */
public final class RefreshPushTokenCoroutine extends I2.j implements P2.e_2 {
    public final Context $context;
    public final ApiClient $settings;

    /**
     * Unlike the sibling coroutines, this constructor takes the continuation first.
     */
    public RefreshPushTokenCoroutine(G2.d_2 continuation, Context context, ApiClient apiClient) {
        super(2, continuation);
        this.$context = context;
        this.$settings = apiClient;
    }

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        return new RefreshPushTokenCoroutine(continuation, this.$context, this.$settings);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RefreshPushTokenCoroutine) create((a3.C_2) obj, (G2.d_2) obj2)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        TwinPush.INSTANCE.refreshTokenAndRegister(this.$context, this.$settings);
        return C2.B_2.a;
    }
}
