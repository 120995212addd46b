package app.ui.chat;

import app.api.ApiClient;
import app.api.ApiEntry;

/**
 * Coroutine that loads the captured entry by id and returns the client's result unchanged.
 */
public final class LoadEntryTask extends I2.j implements P2.e_2 {
    public final ApiClient repository;
    public final ApiEntry entry;

    public LoadEntryTask(ApiClient repository, ApiEntry entry, G2.d_2 completion) {
        super(2, completion);
        this.repository = repository;
        this.entry = entry;
    }

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        return new LoadEntryTask(this.repository, this.entry, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadEntryTask) create((a3.C_2) obj, (G2.d_2) obj2)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        int id = this.entry.id;
        // Only the id is sent; other fields of the entry are ignored.
        return this.repository.loadEntry(id);
    }
}
