package app.ui.chat;

import android.support.v4.media.session.b_2;

import C2.Unit;
import G2.Continuation;
import H2.CoroutineSingletons;
import I2.SuspendLambda;
import a3.CoroutineScope;
import app.api.ApiClient;

/**
 * Coroutine body that returns the repository's user id, boxed as an Integer. It never suspends.
 */
public final class CountUpdateCoroutine extends SuspendLambda implements P2.Function2 {
    public final ApiClient $repository;

    public CountUpdateCoroutine(ApiClient apiClient, Continuation continuation) {
        super(2, continuation);
        this.$repository = apiClient;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each create builds a fresh instance that shares only the repository, so separate
        // launches keep no state between runs.
        return new CountUpdateCoroutine(this.$repository, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CountUpdateCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // b_2.E receives the resume value before any work is done.
        b_2.E(obj);
        return new Integer(this.$repository.getUserId());
    }
}
