package app.ui.chat;

import app.api.ApiClient;

/**
 * Fetches the comment GIF library. Failures are not caught here and reach whoever runs this job.
 * create ignores its value argument.
 */
public final class ReloadJob extends I2.j implements P2.e_2 {

    public final ApiClient api;

    public ReloadJob(ApiClient api, G2.d_2 completion) {
        super(2, completion);
        this.api = api;
    }

    @Override
    public final G2.d_2 create(Object value, G2.d_2 completion) {
        return new ReloadJob(this.api, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ReloadJob) create((a3.C_2) scope, (G2.d_2) completion)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        H2.a_2 suspended = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(result);
        return this.api.getCommentGifsLibrary();
    }
}
