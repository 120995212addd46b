package app.ui.chat;

import app.api.ApiClient;

/**
 * Calls api.addStickerPack with the captured pack's id and returns that call's result.
 */
public final class ForwardCoroutine extends I2.j implements P2.e_2 {

    public final ApiClient api;
    public final SuggestedPackId pack;

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        return new ForwardCoroutine(this.api, this.pack, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ForwardCoroutine) create(obj, (G2.d_2) obj2)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object current) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(current);
        // packId is read when the coroutine runs, not when it is built.
        return this.api.addStickerPack(this.pack.packId);
    }

    public ForwardCoroutine(ApiClient api, SuggestedPackId pack, G2.d_2 continuation) {
        super(2, continuation);
        this.api = api;
        this.pack = pack;
    }
}
