package app.ui.profile;

import android.support.v4.media.session.b_2;

import app.api.ApiClient;
import app.coroutine.context.Continuation;
import app.core.UnitValue;
import app.coroutines.SuspendLambda;
import functions.Function2;
import coroutines.internal.CoroutineSingletons;
import scope.CoroutineScope;

/**
 * Coroutine body that loads one item for channelId through the captured client.
 */
public final class LoadItemSuspend extends SuspendLambda implements Function2 {
    public final ApiClient api;
    public final int channelId;

    public LoadItemSuspend(ApiClient apiClient, int i, Continuation continuation) {
        super(2, continuation);
        this.api = apiClient;
        this.channelId = i;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadItemSuspend(this.api, this.channelId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A new instance is created per invocation, carrying the same client and id.
        return ((LoadItemSuspend) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        b_2.E(obj);
        // Called without a continuation, so this body never suspends. The item is returned as the
        // result.
        return this.api.loadItem(this.channelId);
    }
}
