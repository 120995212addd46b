package app.ui.profile;

import app.api.ApiClient;

/**
 * Its only call is getGroupDetails(userId), and that return value becomes the coroutine result.
 */
public final class RemoveItemCoroutine extends I2.j implements P2.e_2 {
    public final int userId;
    public final ApiClient viewModel;

    public RemoveItemCoroutine(ApiClient viewModel, int userId, G2.d_2 continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.userId = userId;
    }

    @Override
    public final G2.d_2 create(Object value, G2.d_2 continuation) {
        return new RemoveItemCoroutine(this.viewModel, this.userId, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((RemoveItemCoroutine) create((a3.C_2) scope, (G2.d_2) continuation)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(result);
        return this.viewModel.getGroupDetails(this.userId);
    }
}
