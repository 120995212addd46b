package app.ui.chat;

import app.api.ApiClient;

/**
 * Fetches the comment GIF library with the same call as ReloadJob, and errors are not caught here.
 * create ignores its value argument and builds a fresh job.
 */
public final class RefreshJob extends I2.j implements P2.e_2 {

    public final ApiClient api;

    public RefreshJob(ApiClient api, G2.d_2 completion) {
        super(2, completion);
        this.api = api;
    }

    @Override
    public final G2.d_2 create(Object value, G2.d_2 completion) {
        return new RefreshJob(this.api, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((RefreshJob) create((a3.C_2) scope, (G2.d_2) completion)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        H2.a_2 suspended = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(result);
        return this.api.getCommentGifsLibrary();
    }
}
