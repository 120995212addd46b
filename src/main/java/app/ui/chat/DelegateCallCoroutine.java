package app.ui.chat;

import app.api.ApiClient;

/**
 * Fetches api.getGroupDetails for the captured group id and returns that result.
 */
public final class DelegateCallCoroutine extends I2.j implements P2.e_2 {

    public final ApiClient api;
    public final int groupId;

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        return new DelegateCallCoroutine(this.api, this.groupId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DelegateCallCoroutine) create(obj, (G2.d_2) obj2)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object current) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(current);
        // groupId is passed as stored; it is not checked here.
        return this.api.getGroupDetails(this.groupId);
    }

    public DelegateCallCoroutine(ApiClient api, int i, G2.d_2 continuation) {
        super(2, continuation);
        this.api = api;
        this.groupId = i;
    }
}
