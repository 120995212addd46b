/*
 * Coroutine body that calls ApiClient.loadItem for a channel id and returns whatever it yields.
 * create binds the captured client and id to a new continuation, and invoke runs that copy with
 * Unit, so each start gets its own instance.
 */
package app.ui.profile;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import app.api.ApiClient;
import app.core.UnitValue;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class LoadItemSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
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
        return ((LoadItemSuspend) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // There is no suspension point here. After throwOnFailure, the call runs to completion on
        // the coroutine's thread before its result is returned.
        return this.api.loadItem(this.channelId);
    }
}
