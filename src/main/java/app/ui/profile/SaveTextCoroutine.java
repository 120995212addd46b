package app.ui.profile;

import androidx.compose.runtime.MutableState;

import app.api.ApiClient;

/**
 * Sends the text captured at creation, plus the current textState value, to updateGroup for
 * profileId.
 */
public final class SaveTextCoroutine extends I2.j implements P2.e_2 {
    public final String text;
    public final MutableState textState;
    public final int profileId;
    public final ApiClient viewModel;

    public SaveTextCoroutine(ApiClient viewModel, int profileId, String text, MutableState textState, G2.d_2 continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.profileId = profileId;
        this.text = text;
        this.textState = textState;
    }

    @Override
    public final G2.d_2 create(Object value, G2.d_2 continuation) {
        return new SaveTextCoroutine(this.viewModel, this.profileId, this.text, this.textState, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SaveTextCoroutine) create((a3.C_2) scope, (G2.d_2) continuation)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(result);
        int defaultFlags = GroupEditScreenKt.defaultFlags;
        // textState is read at run time and passed through Y2.k_2.F0. A value that is not a String
        // fails this cast.
        String trimmed = Y2.k_2.F0((String) this.textState.getValue()).toString();
        return ApiClient.updateGroup(this.viewModel, this.profileId, this.text, trimmed, null, null, 56);
    }
}
