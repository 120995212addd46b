package app.ui.chat;

import app.api.ApiClient;
import app.api.ApiEntry;

/**
 * Coroutine that applies the captured entry by its id.
 */
public final class ApplyEntryTask extends I2.j implements P2.e_2 {
    public final ApiClient repository;
    public final ApiEntry entry;

    public ApplyEntryTask(ApiClient repository, ApiEntry entry, G2.d_2 completion) {
        super(2, completion);
        this.repository = repository;
        this.entry = entry;
    }

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        return new ApplyEntryTask(this.repository, this.entry, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The result of invokeSuspend is dropped, and invoke always returns the same constant, so
        // callers never see applyEntry's outcome.
        ApplyEntryTask task = (ApplyEntryTask) create((a3.C_2) obj, (G2.d_2) obj2);
        C2.B_2 unit = C2.B_2.a;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        int id = this.entry.id;
        // Only the id is sent, and the return value is discarded.
        this.repository.applyEntry(id);
        return C2.B_2.a;
    }
}
