package app.ui.profile;

import app.api.ApiClient;

/**
 * Returns the group topics for $chatId. Unlike SafeCallCoroutine, a failing call is not caught and
 * reaches whoever awaits it.
 */
public final class FetchItemCoroutine extends I2.j implements P2.e_2 {
    public final ApiClient $repository;
    public final int $chatId;

    public FetchItemCoroutine(ApiClient repository, int chatId, G2.d_2 completion) {
        super(2, completion);
        this.$repository = repository;
        this.$chatId = chatId;
    }

    @Override
    public final G2.d_2 create(Object value, G2.d_2 completion) {
        // The incoming value is ignored; only the repository and the chat id carry over.
        return new FetchItemCoroutine(this.$repository, this.$chatId, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((FetchItemCoroutine) create((a3.C_2) scope, (G2.d_2) completion)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        android.support.v4.media.session.b_2.E($result);
        return this.$repository.getGroupTopics(this.$chatId);
    }
}
