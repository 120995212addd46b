package app.ui.profile;

import androidx.compose.runtime.MutableState;

import app.api.ApiClient;

/**
 * Single-argument coroutine: it takes only a continuation, with no scope.
 */
public final class UpdateFieldCoroutine extends I2.j implements P2.c_2 {
    public final String key;
    public final MutableState state;
    public final ApiClient viewModel;

    public UpdateFieldCoroutine(ApiClient viewModel, String key, MutableState state, G2.d_2 continuation) {
        super(1, continuation);
        this.viewModel = viewModel;
        this.key = key;
        this.state = state;
    }

    @Override
    public final G2.d_2 create(G2.d_2 continuation) {
        return new UpdateFieldCoroutine(this.viewModel, this.key, this.state, continuation);
    }

    @Override
    public final Object invoke(Object continuation) {
        return ((UpdateFieldCoroutine) create((G2.d_2) continuation)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(result);
        // Read when the coroutine runs, not when it is created, so addAccount gets the latest
        // value of state for key.
        String str = (String) this.state.getValue();
        return this.viewModel.addAccount(this.key, str);
    }
}
