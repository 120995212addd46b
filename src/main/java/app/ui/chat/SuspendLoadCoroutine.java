package app.ui.chat;

import android.support.v4.media.session.b_2;

import C2.Unit;
import G2.Continuation;
import H2.CoroutineSingletons;
import I2.SuspendLambda;
import a3.CoroutineScope;
import app.api.ApiClient;

/**
 * Coroutine body that returns the repository's sticker catalog without suspending.
 */
public final class SuspendLoadCoroutine extends SuspendLambda implements P2.Function2 {
    public final ApiClient $repository;

    public SuspendLoadCoroutine(ApiClient apiClient, Continuation continuation) {
        super(2, continuation);
        this.$repository = apiClient;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // create builds a fresh instance for each launch and reuses only the repository.
        return new SuspendLoadCoroutine(this.$repository, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke passes Unit as the start value and returns whatever invokeSuspend returns.
        return ((SuspendLoadCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        b_2.E(obj);
        return this.$repository.getStickerCatalog();
    }
}
