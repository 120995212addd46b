package app.ui.chat;

import app.api.ApiClient;
import app.coroutine.context.Continuation;
import app.coroutine.scope.CoroutineScope;
import app.coroutines.SuspendLambda;
import app.core.UnitValue;
import app.functional.Function2;
import android.support.v4.media.session.b_2;

/**
 * Coroutine body that returns the result of joinPublicChannel for the captured channelId.
 */
public final class SuspendGetItemTask extends SuspendLambda implements Function2 {
    public final ApiClient apiClient;
    public final int channelId;

    public SuspendGetItemTask(ApiClient apiClient, int channelId, Continuation continuation) {
        super(2, continuation);
        this.apiClient = apiClient;
        this.channelId = channelId;
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        // The receiver is dropped because the body never uses a scope.
        return new SuspendGetItemTask(this.apiClient, this.channelId, continuation);
    }

    @Override // app.functional.Function2
    public final Object invoke(Object receiver, Object completion) {
        return ((SuspendGetItemTask) create((CoroutineScope) receiver, (Continuation) completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        b_2.E(result);
        // The body has no suspension point. The API result becomes the coroutine result unchanged.
        return this.apiClient.joinPublicChannel(this.channelId);
    }
}
