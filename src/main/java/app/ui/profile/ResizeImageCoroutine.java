package app.ui.profile;

import app.api.ApiClient;

/**
 * Runs loadThread once for key. create copies the captured fields, so every start gets its own
 * instance bound to the new continuation.
 */
public final class ResizeImageCoroutine extends I2.j implements P2.e_2 {
    public final String key;
    public final Integer maxSize;
    public final ApiClient viewModel;

    public ResizeImageCoroutine(G2.d_2 continuation, Integer maxSize, String key, ApiClient viewModel) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.key = key;
        this.maxSize = maxSize;
    }

    @Override
    public final G2.d_2 create(Object value, G2.d_2 continuation) {
        return new ResizeImageCoroutine(continuation, this.maxSize, this.key, this.viewModel);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ResizeImageCoroutine) create((a3.C_2) scope, (G2.d_2) continuation)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(result);
        // maxSize may be null and is passed through unchanged.
        return ApiClient.loadThread(this.viewModel, this.key, 80, this.maxSize, null, 8);
    }
}
