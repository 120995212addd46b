package app.ui.profile;

import app.api.ApiClient;

/**
 * Uploads an image pair built by UriImageLoader for ownerId through updateGroup.
 */
public final class SaveImageCoroutine extends I2.j implements P2.e_2 {
    public final C2.j image;
    public final int ownerId;
    public final ApiClient viewModel;

    public SaveImageCoroutine(ApiClient viewModel, int ownerId, C2.j image, G2.d_2 continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.ownerId = ownerId;
        this.image = image;
    }

    @Override
    public final G2.d_2 create(Object value, G2.d_2 continuation) {
        return new SaveImageCoroutine(this.viewModel, this.ownerId, this.image, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SaveImageCoroutine) create((a3.C_2) scope, (G2.d_2) continuation)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(result);
        // image must hold a byte[] in x and a String in y, or these casts throw
        // ClassCastException.
        byte[] bytes = (byte[]) this.image.x;
        String type = (String) this.image.y;
        return ApiClient.updateGroup(this.viewModel, this.ownerId, null, null, bytes, type, 38);
    }
}
