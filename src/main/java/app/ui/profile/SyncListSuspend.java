package app.ui.profile;

import java.util.List;

import app.api.ApiClient;

/**
 * Calls addGroupMembers with pointerId and the list. create hands the same list instance to each
 * new copy.
 */
public final class SyncListSuspend extends I2.j implements P2.e_2 {
    public final ApiClient repository;
    public final int pointerId;
    public final List stateB;

    public SyncListSuspend(ApiClient apiClient, int i, List list, G2.d_2 continuation) {
        super(2, continuation);
        this.repository = apiClient;
        this.pointerId = i;
        this.stateB = list;
    }

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        return new SyncListSuspend(this.repository, this.pointerId, this.stateB, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SyncListSuspend task = (SyncListSuspend) create((a3.C_2) obj, (G2.d_2) obj2);
        C2.B_2 unit = C2.B_2.a;
        // The body runs at once, and invoke returns unit whatever addGroupMembers produces.
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        this.repository.addGroupMembers(this.pointerId, this.stateB);
        return C2.B_2.a;
    }
}
