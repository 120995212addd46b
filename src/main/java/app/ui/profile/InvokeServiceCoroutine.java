package app.ui.profile;

import app.api.ApiClient;

/**
 * Loads profile gifts for $chatId and $botUsername. Exceptions from the call are not caught here.
 */
public final class InvokeServiceCoroutine extends I2.j implements P2.e_2 {
    public final ApiClient $repository;
    public final int $chatId;
    public final String $botUsername;

    /**
     * The parameter order is chat id, continuation, bot username, repository. create repeats this
     * order, so change both together.
     */
    public InvokeServiceCoroutine(int chatId, G2.d_2 continuation, String botUsername, ApiClient repository) {
        super(2, continuation);
        this.$repository = repository;
        this.$chatId = chatId;
        this.$botUsername = botUsername;
    }

    @Override
    public final G2.d_2 create(Object value, G2.d_2 completion) {
        return new InvokeServiceCoroutine(this.$chatId, completion, this.$botUsername, this.$repository);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((InvokeServiceCoroutine) create((a3.C_2) scope, (G2.d_2) completion)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        android.support.v4.media.session.b_2.E($result);
        int $chatId = this.$chatId;
        String $botUsername = this.$botUsername;
        return this.$repository.loadProfileGifts($chatId, $botUsername);
    }
}
