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
 * Coroutine body that rotates the invite for groupId through the captured client.
 */
public final class SyncSuspend extends SuspendLambda implements Function2 {
    public final ApiClient api;
    public final int groupId;

    public SyncSuspend(ApiClient apiClient, int i, Continuation continuation) {
        super(2, continuation);
        this.api = apiClient;
        this.groupId = i;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SyncSuspend(this.api, this.groupId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A new instance is created per invocation and bound to the given continuation.
        return ((SyncSuspend) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        b_2.E(obj);
        // The client's result is returned directly, without any suspension in this body.
        return this.api.rotateGroupInvite(this.groupId);
    }
}
