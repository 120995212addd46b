package app.ui.chat;

import app.api.ApiClient;

/**
 * Runs api.votePoll for the captured message id and option index.
 */
public final class DelegateLoadCoroutine extends I2.j implements P2.e_2 {

    public final ApiClient api;
    public final int messageId;
    public final int optionIndex;

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        ApiClient api = this.api;
        int i = messageId;
        return new DelegateLoadCoroutine(api, i, optionIndex, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Unlike most of its siblings, this returns what invokeSuspend returns, so the caller
        // receives the votePoll result.
        return ((DelegateLoadCoroutine) create(obj, (G2.d_2) obj2)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object current) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(current);
        return this.api.votePoll(this.messageId, this.optionIndex);
    }

    public DelegateLoadCoroutine(ApiClient api, int messageId, int i, G2.d_2 continuation) {
        super(2, continuation);
        this.api = api;
        this.messageId = messageId;
        this.optionIndex = i;
    }
}
