package app.ui.chat;

import app.api.ApiClient;
import app.core.UnitValue;
import android.support.v4.media.session.b_2;

/**
 * Coroutine body that loads the page after page for chatId.
 */
public final class NextPageAction extends I2.j implements P2.e_2 {
    public final ApiClient repository;
    public final String chatId;
    public final Integer page;

    /**
     * Parameter order (completion, page, chatId, repository) differs from field order, and create
     * relies on it.
     */
    public NextPageAction(G2.d_2 completion, Integer page, String chatId, ApiClient repository) {
        super(2, completion);
        this.repository = repository;
        this.chatId = chatId;
        this.page = page;
    }

    @Override
    public final G2.d_2 create(Object value, G2.d_2 completion) {
        return new NextPageAction(completion, page, chatId, repository);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((NextPageAction) create((a3.C_2) scope, (G2.d_2) completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        H2.a_2 primary = H2.a_2.COROUTINE_SUSPENDED;
        b_2.E(result);
        // A null page throws NullPointerException on unboxing. Page 2 requests page 3.
        Integer nextPage = page + 1;
        return ApiClient.loadThread(repository, chatId, 60, nextPage, null, 8);
    }
}
