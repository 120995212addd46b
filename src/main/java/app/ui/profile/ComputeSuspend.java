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
 * Coroutine body that looks up the linked channel id for groupId.
 */
public final class ComputeSuspend extends SuspendLambda implements Function2 {
    public final ApiClient api;
    public final int groupId;

    public ComputeSuspend(ApiClient apiClient, int i, Continuation continuation) {
        super(2, continuation);
        this.api = apiClient;
        this.groupId = i;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ComputeSuspend(this.api, this.groupId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A new instance is created per invocation, carrying the same client and group id.
        return ((ComputeSuspend) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        b_2.E(obj);
        // Boxed because the lambda returns Object, so callers receive an Integer.
        return new Integer(this.api.getLinkedChannelId(this.groupId));
    }
}
