package app.ui.profile;

import app.api.ApiClient;

// Loads the highlights; a failed call yields an empty list
public final class SafeCallCoroutine extends I2.j implements P2.e_2 {
    public final ApiClient $repository;
    public final int $profileId;
    public Object result;

    public SafeCallCoroutine(ApiClient repository, int profileId, G2.d_2 completion) {
        super(2, completion);
        this.$repository = repository;
        this.$profileId = profileId;
    }

    @Override
    public final G2.d_2 create(Object value, G2.d_2 completion) {
        SafeCallCoroutine coroutine = new SafeCallCoroutine(this.$repository, this.$profileId, completion);
        coroutine.result = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SafeCallCoroutine) create((a3.C_2) scope, (G2.d_2) completion)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        Object result;
        android.support.v4.media.session.b_2.E($result);
        a3.C_2 $this$launch = (a3.C_2) this.result;
        ApiClient apiClient = this.$repository;
        int profileId = this.$profileId;
        // Every Throwable from the call, not only Exception, becomes a value here instead of
        // escaping the coroutine.
        try {
            result = ApiClient.getHighlights(apiClient, profileId);
        } catch (Throwable error) {
            result = android.support.v4.media.session.b_2.f(error);
        }
        Object emptyList = D2.D_2.x;
        // Only a C2.l_2 result is replaced by D2.D_2.x. Any other result is returned exactly as
        // the call produced it.
        if (result instanceof C2.l_2) {
            result = emptyList;
        }
        return result;
    }
}
