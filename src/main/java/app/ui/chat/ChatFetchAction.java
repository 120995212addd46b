package app.ui.chat;

import android.support.v4.media.session.b_2;
import app.api.ApiClient;
import app.core.UnitValue;

/**
 * Coroutine body that sends a poll built from query to chatId through repository. Limit is passed
 * on unchanged.
 */
public final class ChatFetchAction extends I2.j implements P2.e_2 {
    public final ApiClient repository;
    public final String chatId;
    public final CreatePollResult query;
    public final Integer limit;

    public ChatFetchAction(ApiClient repository, String chatId, CreatePollResult query, Integer limit, G2.d_2 completion) {
        super(2, completion);
        this.repository = repository;
        this.chatId = chatId;
        this.query = query;
        this.limit = limit;
    }

    @Override
    public final G2.d_2 create(Object value, G2.d_2 completion) {
        // Each run gets a new instance carrying the same poll arguments. The value argument is
        // ignored.
        return new ChatFetchAction(repository, chatId, query, limit, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ChatFetchAction) create((a3.C_2) scope, (G2.d_2) completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        H2.a_2 primary = H2.a_2.COROUTINE_SUSPENDED;
        b_2.E(result);
        return repository.sendPoll(chatId, query.question, query.options, query.allowVoteCancel, query.allowMultiple, limit);
    }
}
