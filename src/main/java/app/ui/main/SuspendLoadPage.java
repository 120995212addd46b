package app.ui.main;

import P2.e_2;

import a3.C_2;

import android.support.v4.media.session.b_2;

import app.api.ApiClient;
import G2.d_2;
import I2.j;
import C2.B_2;
import H2.a_2;

public final class SuspendLoadPage extends j implements e_2 {
    public final ApiClient $apiClient;
    public final int $userId;

    /**
     * The arity 2 passed to super matches invoke taking a scope and a continuation.
     */
    public SuspendLoadPage(ApiClient apiClient, int userId, d_2 continuation) {
        super(2, continuation);
        this.$apiClient = apiClient;
        this.$userId = userId;
    }

    @Override
    public final d_2 create(Object obj, d_2 continuation) {
        // Each start gets a fresh instance carrying the same client and user id.
        return new SuspendLoadPage(this.$apiClient, this.$userId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SuspendLoadPage) create((C_2) obj, (d_2) obj2)).invokeSuspend(B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        b_2.E(obj);
        // The result of blockUser is returned directly, with no suspension point in between.
        return this.$apiClient.blockUser(this.$userId);
    }
}
