/*
 * Coroutine body that loads one sticker pack by its id through the API client and returns the
 * result of getStickerPack unchanged. The call is made directly, without a continuation, so the
 * body finishes in a single invokeSuspend step.
 */
package app.ui.chat;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.api.ApiClient;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.UnitValue;

public final class IndexLoadLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ApiClient apiClient;

    public final int packId;

    public IndexLoadLambda(ApiClient apiClient, int packId, Continuation continuation) {
        super(2, continuation);
        this.apiClient = apiClient;
        this.packId = packId;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new IndexLoadLambda(this.apiClient, this.packId, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((IndexLoadLambda) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    /**
     * The resumed value is checked with throwOnFailure first, so a failure is rethrown before any
     * request is made. Errors from getStickerPack propagate to the caller.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        return this.apiClient.getStickerPack(this.packId);
    }
}
