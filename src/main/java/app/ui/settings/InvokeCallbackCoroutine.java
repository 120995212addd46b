package app.ui.settings;

import app.chat.CacheEntries;

/**
 * Passes the captured CacheEntries to $upload once, inside the coroutine body. An exception from
 * the callback propagates out of invokeSuspend.
 */
public final class InvokeCallbackCoroutine extends I2.j implements P2.e_2 {
    public final CacheEntries $picked;
    public final P2.c_2 $upload;

    public InvokeCallbackCoroutine(P2.c_2 valueCallback, CacheEntries cacheEntries, G2.d_2 continuation) {
        super(2, continuation);
        this.$upload = valueCallback;
        this.$picked = cacheEntries;
    }

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        // A fresh instance shares the same callback and entries.
        return new InvokeCallbackCoroutine(this.$upload, this.$picked, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((InvokeCallbackCoroutine) create((a3.C_2) obj, (G2.d_2) obj2)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        this.$upload.invoke(this.$picked);
        return C2.B_2.a;
    }
}
